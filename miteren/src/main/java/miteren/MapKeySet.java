/*
 * Presents a StateKey's keys as a Set, delegating size, membership, removal and clearing to it and
 * iterating through a RingSourceIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class MapKeySet extends AbstractSet
{
	@Override
	public final Iterator iterator()
	{
		return new RingSourceIterator(this.map);
	}
	
	private StateKey map;
	
	private MapKeySet(StateKey map)
	{
		this.map = map;
	}
	
	/**
	 * The marker byte is ignored; it only makes this constructor the public one.
	 */
	public MapKeySet(StateKey map, byte marker)
	{
		this(map);
	}
	
	/**
	 * Detects removal by comparing sizes, so it returns true only if the map shrank.
	 */
	@Override
	public final boolean remove(Object key)
	{
		int oldSize = this.size();
		this.map.remove(key);
		return this.size() != oldSize;
	}
	
	@Override
	public final int size()
	{
		return this.map.size;
	}
	
	@Override
	public final void clear()
	{
		this.map.clear();
	}
	
	@Override
	public final boolean contains(Object key)
	{
		return this.map.containsKey(key);
	}
}
