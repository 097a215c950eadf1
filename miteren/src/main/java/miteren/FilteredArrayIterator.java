/*
 * Iterates the first getEntityCount entries of an EntityIterable's entity array, skipping entries
 * that are not instances of its filter class when one is set; with a null filter every entry up to
 * the count is returned.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class FilteredArrayIterator implements Iterator {
    public FilteredArrayIterator(EntityIterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Leaves index on the first match at or after it, so hasNext followed by next skips nothing;
     * null entries never match, and with no match index ends equal to the count.
     */
    private boolean advanceToMatch() {
        if (PropertyValues.getFilterClass(iterable).isInstance(PropertyValues.getEntityArray(iterable)[index]))
            return true;
        else
            for (; ++index < PropertyValues.getEntityCount(iterable); )
                if (PropertyValues.getFilterClass(iterable).isInstance(PropertyValues.getEntityArray(iterable)[index]))
                    return true;

        return false;
    }

    @Override
    public Object next() {
        if (index < PropertyValues.getEntityCount(iterable) && (PropertyValues.getFilterClass(iterable) == null || advanceToMatch()))
            return PropertyValues.getEntityArray(iterable)[index++];
        else
            throw new NoSuchElementException();
    }

    @Override
    public boolean hasNext() {
        if (index < PropertyValues.getEntityCount(iterable) && (PropertyValues.getFilterClass(iterable) == null || advanceToMatch()))
            return true;
        else
            return false;
    }

    private EntityIterable iterable;
    private int index;
}
