/*
 * Read-only collection over the first entityCount slots of an entity array, optionally limited to
 * instances of a filter class. The constructor drops the filter when it equals the base class or
 * there are no entities. size counts the matching entries once and caches the result, while
 * iteration is handed to FilteredArrayIterator.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

import net.minecraft.entity.Entity;

final class EntityIterable extends AbstractCollection
{
	public final Entity[] entities;
	/** -- Entity class to filter by -- */
	public final Class filterClass;
	public final int entityCount;
	private int cachedSize;
	
	public final Iterator iterator()
	{
		if(entityCount == 0)
		{
			return Collections.emptyIterator();
		}
		return new FilteredArrayIterator(this);
	}
	
	public EntityIterable(Entity[] entities, int entityCount, Class baseClass, Class filterClass)
	{
		this.entities = entities;
		this.entityCount = entityCount;
		if(baseClass == filterClass || entityCount == 0)
		{
			// No filtering needed, every entity counts
			this.filterClass = null;
			this.cachedSize = entityCount;
		}
		else
		{
			this.filterClass = filterClass;
			this.cachedSize = -1;
		}
	}
	
	public final int size()
	{
		// A value of -1 marks a filtered view not yet counted; with 5 entities of which 2 match,
		// the first call stores 2 and later calls return it.
		if(cachedSize == -1)
		{
			int size = 0;
			for(int i = 0; i < entityCount; ++i)
			{
				if(filterClass.isInstance(entities[i]))
				{
					++size;
				}
			}
			cachedSize = size;
		}
		return cachedSize;
	}
	
}
