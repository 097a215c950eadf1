package miteren;

import java.util.NoSuchElementException;

final class IntListIterator extends IntIteratorBase {

    private IntList list;
    private int index;
    private boolean removable;

    public IntListIterator(IntList list) {
        this.list = list;
        this.index = 0;
        this.removable = false;
    }

    @Override
    public final boolean hasNext() {
        return index < list.size;
    }

    @Override
    public final int nextInt() {
        if (index >= list.size) {
            throw new NoSuchElementException("no additional elements to fetch");
        }

        // The post-increment leaves index one past the returned value, which remove relies on.
        int next = list.values[index++];
        removable = true;

        return next;
    }

    @Override
    public final void remove() {
        if (!removable) {
            throw new IllegalStateException("value already removed, call next first");
        }

        IntList list = this.list;
        // This is the slot of the value last returned by nextInt.
        int index = this.index - 1;

        if (index < 0 || index >= list.size) {
            throw new IndexOutOfBoundsException();
        }

        if (index < list.size - 1) {
            System.arraycopy(list.values, index + 1, list.values, index, list.size - index - 1);
        }

        --list.size;
        // Stepping back keeps the following element as the next one after the shift.
        --this.index;
        removable = false;
    }

}
