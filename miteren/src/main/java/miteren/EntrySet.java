/*
 * Exposes a ReferenceHashMap's entries as a Set without copying: size reads the map's live count,
 * iteration goes through a ReferenceEntryIterator, and contains probes the map's own slot arrays.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Objects;

/**
 * Live view over the entries of a ReferenceHashMap.
 */
final class EntrySet extends AbstractSet
{
    private final ReferenceHashMap map;

    public EntrySet(ReferenceHashMap map)
    {
        this.map = map;
    }

    @Override
    public Iterator iterator()
    {
        return new ReferenceEntryIterator(map, (byte) 0);
    }

    @Override
    public int size()
    {
        return map.count;
    }

    @Override
    public boolean contains(Object o)
    {
        if (!(o instanceof MapEntry))
        {
            return false;
        }
        MapEntry entry = (MapEntry) o;
        // findSlot gives the slot for the entry's key and hash; a null key there means the key is
        // absent, otherwise the stored value must equal the entry's, with two nulls counting as
        // equal.
        int slot = BytecodeUtil.findSlot(map, entry.getKey(), entry.getHash());
        return map.keys[slot] != null && Objects.equals(map.values[slot], entry.getValue());
    }
}
