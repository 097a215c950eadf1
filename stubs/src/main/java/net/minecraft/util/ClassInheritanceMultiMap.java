// Stand-in for Minecraft 1.10.2's ClassInheritanceMultiMap: a chunk section's entity set, searchable by class.
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassInheritanceMultiMap extends AbstractSet
{
    private final List values = new ArrayList();

    public ClassInheritanceMultiMap(Class baseClass)
    {
    }

    /** The members that are instances of the given class. */
    public Iterable func_180215_b(Class type)
    {
        List matching = new ArrayList();
        for (Object o : values)
        {
            if (type.isInstance(o))
            {
                matching.add(o);
            }
        }
        return matching;
    }

    @Override
    public boolean add(Object o)
    {
        return !values.contains(o) && values.add(o);
    }

    @Override
    public boolean remove(Object o)
    {
        return values.remove(o);
    }

    @Override
    public Iterator iterator()
    {
        return values.iterator();
    }

    @Override
    public int size()
    {
        return values.size();
    }
}
