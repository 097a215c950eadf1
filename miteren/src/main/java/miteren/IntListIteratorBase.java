/*
 * Adapts an int-based list iterator to ListIterator: the object methods box and unbox through the
 * abstract int methods.
 */
package miteren;

import java.util.ListIterator;

public abstract class IntListIteratorBase implements ListIterator
{
    public abstract int previousInt();

    public abstract int nextInt();

    @Override
    public int previousIndex()
    {
        // Derived from nextIndex, so at the start (0) this gives -1.
        return this.nextIndex() - 1;
    }

    @Override
    public Object previous()
    {
        return this.previousInt();
    }

    @Override
    public Object next()
    {
        return this.nextInt();
    }

    @Override
    public void set(Object value)
    {
        // The cast unboxes; null throws NullPointerException, and a non-Integer throws
        // ClassCastException.
        this.setValue(((Integer)value));
    }

    public abstract void setValue(int value);

    @Override
    public void add(Object value)
    {
        // Never inserts anything. The outcome is left to rejectAdd().
        this.rejectAdd();
    }

    public abstract void rejectAdd();
}
