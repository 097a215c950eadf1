package miteren;

import java.util.Iterator;

/**
 * An iterator over ints that hands each out unboxed through nextInt.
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
