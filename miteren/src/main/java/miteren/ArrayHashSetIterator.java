/*
 * Iterator over an ArrayHashSet's backing table that hands out one slot per next() call after
 * BytecodeUtil.seekNext positions nextIndex.
 */
package miteren;

import java.util.NoSuchElementException;

final class ArrayHashSetIterator extends IndexedIterator {
	private ArrayHashSet array;

	public ArrayHashSetIterator(ArrayHashSet array) {
		super(array, (byte) 0);
		this.array = array;
	}

	@Override
	public final Object next() {
		if(nextIndex == -1) {
			BytecodeUtil.seekNext(this);
		}
		if(nextIndex >= table.table.length) {
			throw new NoSuchElementException("no additional elements to fetch");
		}
		lastIndex = nextIndex;
		// Resetting to -1 makes the following next() seek again, while lastIndex keeps the slot
		// just returned.
		nextIndex = -1;
		return array.table[lastIndex];
	}
}
