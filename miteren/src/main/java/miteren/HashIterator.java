package miteren;

import java.util.Iterator;

/**
 * Base iterator over the slots of a CompactHashSet's table: AsmUtil.seekNext moves nextIndex to
 * the next position, and iteration ends once nextIndex reaches table.length.
 */
abstract class HashIterator implements Iterator {
    @Override
    public void remove() {
        // lastReturned is -1 before the first next and after each remove, so every remove must
        // follow a next.
        if (lastReturned == -1)
            throw new IllegalStateException("value already removed, call next first");
        if (!assertionsDisabled && set.table[lastReturned] == CompactHashSet.nullKey) {
            throw new AssertionError();
        } else {
            AsmUtil.removeSlot(set, lastReturned);
            // removeSlot refilled this slot, so the position is stepped back and the following
            // element is looked up again.
            if (set.table[lastReturned] != CompactHashSet.nullKey) {
                lastReturned--;
            }
            // Positions are recomputed because the table changed; clearing lastReturned afterwards
            // makes a second remove throw.
            AsmUtil.seekNext(this);
            lastReturned = -1;
        }
    }

    @Override
    public boolean hasNext() {
        // -1 means not yet sought, so the first hasNext triggers the search.
        if (nextIndex == -1)
            AsmUtil.seekNext(this);
        if (nextIndex < set.table.length)
            return true;
        else
            return false;
    }

    private HashIterator(CompactHashSet set) {
        this.set = set;
        lastReturned = -1;
        nextIndex = -1;
    }

    public HashIterator(CompactHashSet set, byte marker) {
        this(set);
    }

    public final CompactHashSet set;
    public int nextIndex;
    public int lastReturned;
    private static boolean assertionsDisabled = !CompactHashSet.class.desiredAssertionStatus();
}
