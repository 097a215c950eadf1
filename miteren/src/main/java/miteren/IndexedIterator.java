/*
 * Base iterator over an ArrayHashSet's slot table: nextIndex stays -1 until BytecodeUtil.seekNext
 * finds the next filled slot, and lastIndex names the slot of the last returned element, or -1
 * once it has been removed.
 */
package miteren;

import java.util.Iterator;

abstract class IndexedIterator implements Iterator
{
	private static boolean $assertionsOff =
		!ArrayHashSet.class.desiredAssertionStatus();
	public final ArrayHashSet table;
	public int nextIndex;
	public int lastIndex;

	private IndexedIterator(ArrayHashSet table)
	{
		this.table = table;
		lastIndex = -1;
		nextIndex = -1;
	}

	public IndexedIterator(ArrayHashSet table, byte b)
	{
		this(table);
	}

	@Override
	public void remove()
	{
		// lastIndex is -1 before the first next and after each remove, so remove can run at most
		// once per returned element.
		if(lastIndex == -1)
			throw new IllegalStateException("value already removed, call next first");

		if(!$assertionsOff && table.table[lastIndex] == ArrayHashSet.sentinel)
		{

			throw new AssertionError();
		}

		AsmUtil.removeAt(table, lastIndex);

		if(table.table[lastIndex] != ArrayHashSet.sentinel)
		{
			// the removal moved another entry into this slot: step back and search again
			lastIndex--;
		}
		BytecodeUtil.seekNext(this);
		lastIndex = -1;
	}

	@Override
	public boolean hasNext()
	{
		if(nextIndex == -1)
			BytecodeUtil.seekNext(this);

		// A nextIndex at or past the table length means no filled slot is left.
		if(nextIndex < table.table.length)
			return true;
		return false;
	}
}
