/*
 * Iterates over a StateKey's values array: next advances the inherited index through
 * AsmUtil.advance, then returns the value at that index.
 */
package miteren;

final class ArrayIterator4 extends BaseIterator {
	
	private StateKey array;

	private ArrayIterator4(StateKey list) {
		super(list);
		array = list;
	}

	@Override
	public final Object next() {
		AsmUtil.advance(this);
		return array.values[index];
	}

	public ArrayIterator4(StateKey list, byte marker) {
		this(list);
	}
}
