package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Visits the input ring, then the secondary ring, then the overflow ring (stages 0 to 2), and
 * finally the pending collection (stage 3).
 */
final class DequeIterator implements Iterator {
    @Override
    public void remove() {
        // Elements from the pending collection are removed through that collection's own iterator.
        if (lastStage == 3) {
            iterator.remove();
            return;
        }
        if (lastStage == -1)
            throw new IllegalStateException("remove without next");
        Object aobj[];
        int i;
        int j;
        if (lastStage == 0) {
            aobj = PropertyValues.getInputRing(lists);
            i = PropertyValues.getInputHead(lists);
            PropertyValues.setInputTail(lists, j = PropertyValues.previousIndex(PropertyValues.getInputTail(lists)));
        } else if (lastStage == 1) {
            aobj = PropertyValues.getSecondaryRing(lists);
            i = PropertyValues.getSecondaryHead(lists);
            PropertyValues.setSecondaryTail(lists, j = PropertyValues.previousIndex(PropertyValues.getSecondaryTail(lists)));
        } else {
            // The overflow ring is walked from its tail to its head, so here the roles are swapped
            // and the head is pulled back.
            if (!assertionsDisabled && lastStage != 2)
                throw new AssertionError();
            aobj = PropertyValues.getOverflowRing(lists);
            i = PropertyValues.getOverflowTail(lists);
            PropertyValues.setOverflowHead(lists, j = PropertyValues.previousIndex(PropertyValues.getOverflowHead(lists)));
        }
        int k = lastIndex;
        // In an unwrapped range i..j, the elements from k+1 to j shift down one slot. A k outside
        // that range means the ring changed underneath.
        if (i < j) {
            if (k < i || k > j)
                throw new ConcurrentModificationException("remove " + k + " from [" + i + ".." + j + "]");
            System.arraycopy(aobj, k + 1, aobj, k, j - k);
        } else if (k <= j) {
            System.arraycopy(aobj, k + 1, aobj, k, j - k);
        } else {
            // In a wrapped range with k in the upper part, the rest of the array shifts down, slot
            // 0 moves to 1023, and the low part shifts down. For example, k=1020 and j=3 moves
            // 1021..1023 to 1020..1022, then [0] to [1023], then 1..3 to 0..2.
            if (k < i)
                throw new ConcurrentModificationException("remove " + k + " from [0.." + j + "]+[" + i + "..1024[");
            System.arraycopy(aobj, k + 1, aobj, k, 1023 - k);
            aobj[1023] = aobj[0];
            System.arraycopy(aobj, 1, aobj, 0, j);
        }
        // Slot j is now outside the live range, so it is cleared to drop its reference.
        aobj[j] = null;
        // Everything after the removed element moved down one, so the next position moves back
        // too, unless hasNext has already moved it on to a later ring.
        if (stage == lastStage)
            nextIndex = PropertyValues.previousIndex(nextIndex);
        // Resetting the stage makes a second remove without next throw.
        lastStage = -1;
    }

    @Override
    public boolean hasNext() {
        // Moves past empty rings. A nextIndex of -1 means iteration starts at the current ring's
        // first index.
        for (int i = stage; i < 3; i++) {
            int j;
            int k;
            if (i == 0) {
                j = PropertyValues.getInputHead(lists);
                k = PropertyValues.getInputTail(lists);
            } else if (i == 1) {
                j = PropertyValues.getSecondaryHead(lists);
                k = PropertyValues.getSecondaryTail(lists);
            } else {
                if (!assertionsDisabled && i != 2)
                    throw new AssertionError();
                j = PropertyValues.getOverflowTail(lists);
                k = PropertyValues.getOverflowHead(lists);
            }
            if (nextIndex == -1)
                nextIndex = j;
            // Reaching the end index means this ring is done.
            if (nextIndex != k) {
                return true;
            } else {
                stage = i + 1;
                nextIndex = -1;
            }
        }

        if (iterator == null)
            iterator = PropertyValues.getPending(lists).iterator();
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        if (!hasNext())
            throw new NoSuchElementException();
        // Stage 3 is only reached inside hasNext, which also sets iterator. From then on, the
        // pending iterator decides when there are no more elements.
        if (stage == 3) {
            lastStage = 3;
            return iterator.next();
        }
        lastStage = stage;
        lastIndex = nextIndex;
        nextIndex = PropertyValues.nextIndex(nextIndex);
        if (stage == 0)
            return PropertyValues.getInputRing(lists)[lastIndex];
        if (stage == 1)
            return PropertyValues.getSecondaryRing(lists)[lastIndex];
        else
            return PropertyValues.getOverflowRing(lists)[lastIndex];
    }

    // the PropertyValues instance which is being iterated over
    private PropertyValues lists;

    // the index of the ring that is currently being iterated over
    private int stage;

    // the ring index of the next element
    private int nextIndex;

    // the ring index of the element that was just returned by next()
    private int lastIndex;

    // the iteration stage of the element that was just returned by next()
    private int lastStage;

    // when all rings have been iterated over, forward all calls to the pending collection's iterator
    private Iterator iterator;

    public DequeIterator(PropertyValues lists) {
        this.lists = lists;
        nextIndex = -1;
        lastStage = -1;
    }

    private static boolean assertionsDisabled = !PropertyValues.class.desiredAssertionStatus();

}
