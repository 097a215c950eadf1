/*
 * Exposes an IntObjectMap's entries as a Set view over that same map: size reads the map's size
 * field, iteration uses EntryIterator, and clear and remove hand the map to AsmUtil.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class IntObjectMapEntries extends AbstractSet
{

    public final Iterator iterator()
    {
        return new EntryIterator(map, (byte)0);
    }

    public final int size()
    {
        return map.size;
    }

    public final void clear()
    {
        AsmUtil.clear(map);
    }

    public final boolean remove(Object obj)
    {
        // Removal happens only when both key and value match, so an entry whose value differs
        // leaves the map untouched and returns false.
        if(contains(obj))
        {
            AsmUtil.remove(map, ((Integer)((Map.Entry)obj).getKey()).intValue());
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean contains(Object obj)
    {
        if(obj instanceof Map.Entry)
        {
            Map.Entry entry = (Map.Entry)obj;
            // Entries with non-Integer keys never match, since the map is keyed by int.
            if(entry.getKey() instanceof Integer)
            {
                Object found = AsmUtil.get(map, ((Integer)entry.getKey()).intValue());
                // A null lookup result counts as matching an entry whose value is null.
                if(found == null)
                    return entry.getValue() == null;
                else
                    return found.equals(entry.getValue());
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    public IntObjectMapEntries(IntObjectMap _map)
    {
    	this(_map, (byte)0);
    }

    private IntObjectMapEntries(IntObjectMap _map, byte marker)
    {
    	super();
        map = _map;
    }

    private IntObjectMap map;
}
