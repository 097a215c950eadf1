/*
 * Iterator over a StateKey's values: next moves the inherited index with AsmUtil.advance, then
 * returns the value at that index.
 */
package miteren;

final class StateKeyValueIterator extends BaseIterator {
	
	private StateKey array;

	private StateKeyValueIterator(StateKey list) {
		super(list);
		array = list;
	}

	@Override
	public final Object next() {
		AsmUtil.advance(this);
		return array.values[index];
	}

	public StateKeyValueIterator(StateKey list, byte marker) {
		this(list);
	}
}
