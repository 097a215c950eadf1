package miteren;

import java.util.Iterator;

/**
 * Walks the slots of a StateKey. index is the slot last returned, -1 when there is none; nextIndex
 * -1 means the next slot has not been searched yet.
 */
abstract class BaseIterator implements Iterator {
    public final StateKey map;
    public int index;
    public int nextIndex;

    public BaseIterator(final StateKey map) {
        this.map = map;
        this.index = -1;
        this.nextIndex = -1;
    }

    @Override
    public boolean hasNext() {
        if (this.nextIndex == -1) {
            AsmUtil.seekNext(this);
        }
        return this.nextIndex < this.map.keys.length;
    }

    @Override
    public void remove() {
        if (this.index == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        BytecodeUtil.removeSlot(this.map, this.index);
        // the removed slot got refilled, so step back and search again from it
        if (this.map.keys[this.index] != null) {
            --this.index;
        }
        AsmUtil.seekNext(this);
        this.index = -1;
    }
}
