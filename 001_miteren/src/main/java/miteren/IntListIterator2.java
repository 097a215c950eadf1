package miteren;

import java.util.ListIterator;

public abstract class IntListIterator2 implements ListIterator
{
    public abstract int previousValue();

    public abstract int nextValue();

    @Override
    public int previousIndex()
    {
        // Always one below nextIndex.
        return this.nextIndex() - 1;
    }

    @Override
    public Object previous()
    {
        return this.previousValue();
    }

    @Override
    public Object next()
    {
        return this.nextValue();
    }

    @Override
    public void set(Object value)
    {
        // A value that is not an Integer throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        this.setValue(((Integer)value));
    }

    public abstract void setValue(int value);

    @Override
    public void add(Object value)
    {
        // Never inserts anything. The outcome is left to unsupported().
        this.unsupported();
    }

    public abstract void unsupported();
}
