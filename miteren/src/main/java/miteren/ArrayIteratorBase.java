/*
 * Keeps iterator state over an ArrayHolder's key slots, with AsmUtil doing the seeking and
 * removal. lastIndex is the slot returned by the last next call and nextIndex the slot to look at
 * next. Both start at -1, meaning unset.
 */
package miteren;

import java.util.Iterator;

abstract class ArrayIteratorBase implements Iterator {
    public final ArrayHolder array;
    public int lastIndex;
    public int nextIndex;

    public ArrayIteratorBase(final ArrayHolder parent) {
        this.array = parent;
        this.lastIndex = -1;
        this.nextIndex = -1;
    }

    @Override
    public boolean hasNext() {
        // nextIndex is found lazily on the first hasNext, and a value equal to or past keys.length
        // means iteration has ended.
        if (this.nextIndex == -1) {
            AsmUtil.seekNext(this);
        }
        return this.nextIndex < this.array.keys.length;
    }

    @Override
    public void remove() {
        // lastIndex is -1 before any next and after each remove, so a second remove without a next
        // between them throws here.
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        assert this.array.keys[this.lastIndex] != ArrayHolder.EMPTY;
        AsmUtil.removeAt(this.array, this.lastIndex);
        // the removed slot got refilled, so step back and search again from it
        if (this.array.keys[this.lastIndex] != ArrayHolder.EMPTY) {
            --this.lastIndex;
        }
        AsmUtil.seekNext(this);
        this.lastIndex = -1;
    }
}
