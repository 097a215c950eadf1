package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class FilteredArrayIterator implements Iterator {
    public FilteredArrayIterator(EntityIterable listwrapper) {
        iterable = listwrapper;
    }

    @Override
    public void remove() {
        // The iterator is read-only.
        throw new UnsupportedOperationException();
    }

    /**
     * Moves index forward to the next element that passes the filter. If none is left, it returns
     * false with index at size. Callers guarantee a non-null filter and index < size.
     */
    private boolean advanceToMatch() {
        if (Lists.getFilter(iterable).isInstance(Lists.getElements(iterable)[index]))
            return true;
        else
            for (; ++index < Lists.getSize(iterable); )
                if (Lists.getFilter(iterable).isInstance(Lists.getElements(iterable)[index]))
                    return true;

        return false;
    }

    @Override
    public Object next() {
        // next does its own skipping, so calling it without hasNext first still skips non-matching
        // elements.
        if (index < Lists.getSize(iterable) && (Lists.getFilter(iterable) == null || advanceToMatch()))
            return Lists.getElements(iterable)[index++];
        else
            throw new NoSuchElementException();
    }

    @Override
    public boolean hasNext() {
        if (index < Lists.getSize(iterable) && (Lists.getFilter(iterable) == null || advanceToMatch()))
            return true;
        else
            return false;
    }

    private EntityIterable iterable;
    private int index;
}
