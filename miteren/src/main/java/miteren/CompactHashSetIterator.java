/*
 * Iterates a CompactHashSet's table, letting AsmUtil.seekNext find each next slot and returning
 * the element stored there.
 */
package miteren;

import java.util.NoSuchElementException;

/**
 * Returns the elements of a CompactHashSet in table order.
 */
final class CompactHashSetIterator extends HashIterator
{
    public CompactHashSetIterator(CompactHashSet set)
    {
        super(set, (byte) 0);
    }

    @Override
    public final Object next()
    {
        // -1 means the following slot has not been sought yet.
        if (nextIndex == -1)
        {
            AsmUtil.seekNext(this);
        }
        // An index at or past the table's end means seekNext found no further element.
        if (nextIndex >= set.table.length)
        {
            throw new NoSuchElementException("no additional elements to fetch");
        }
        lastReturned = nextIndex;
        nextIndex = -1;
        return set.table[lastReturned];
    }
}
