package miteren;

import java.util.Iterator;

/**
 * Iterator over ints; next boxes what nextInt returns.
 */
abstract class IntIteratorBase implements Iterator
{
    public abstract int nextInt();

    @Override
    public Object next()
    {
        return nextInt();
    }
}
