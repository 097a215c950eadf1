/*
 * Hash map whose callers pass each key's hash along with the key. Keys, hashes and values sit in
 * three parallel arrays at the same slot, which BytecodeUtil.findSlot locates. A null key marks an
 * empty slot, so null keys are refused by put and yield null from get.
 */
package miteren;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class ReferenceHashMap implements MappedStore
{
    public Object[] keys;
    public int[] hashes;
    public Object[] values;
    public int count;
    private int loadFactor;
    
    @Override
    public final Object get(Object key, int hash)
    {
        if (key == null)
        {
            return null;
        }
        
        int index = BytecodeUtil.findSlot(this, key, hash);
        
        return values[index];
    }
    
    @Override
    public final int size()
    {
        return count;
    }
    
    public static final Object emptyValue = null;
    
    @Override
    public final Object put(Object key, int hash, Object value)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        
        int index = BytecodeUtil.findSlot(this, key, hash);
        
        if (keys[index] == null)
        {
            values[index] = value;
            keys[index] = key;
            hashes[index] = hash;
            count++;
            // Multiplying before dividing keeps the ratio 10/16 from truncating to 0; with 16
            // slots the threshold is 10, so the eleventh new key triggers a rehash.
            if (count > keys.length * loadFactor / 16)
                BytecodeUtil.rehash(this);
            return null;
        }
        
        // An existing key keeps its stored key and hash; only the value is swapped, and the old
        // one is returned.
        Object result = values[index];
        values[index] = value;
        return result;
    }
    
    @Override
    public final String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append('{');
        for (MapEntry entry : (Set<MapEntry>) keySet())
        {
            // The length check puts a separator before every entry but the first, giving
            // {key/hash=value, ...}.
            if (b.length() > 1) b.append(", ");
            b.append(entry.getKey());
            b.append('/');
            b.append(entry.getHash());
            b.append('=');
            b.append(entry.getValue());
        }
        b.append('}');
        return b.toString();
    }
    
    @Override
    public final Set keySet()
    {
        return new EntrySet(this);
    }
    
    @Override
    public final int hashCode()
    {
        // An empty map hashes like any empty Map, which is 0.
        if (count == 0)
        {
            return Collections.emptyMap().hashCode();
        }
        
        int hashCode = 0;
        
        for (int i = 0; i < keys.length; i++)
        {
            Object key;
            
            if ((key = keys[i]) != null)
            {
                Object value = values[i];
                // XOR does not depend on order, so the result does not depend on slot layout; null
                // values add nothing.
                hashCode ^= BytecodeUtil.keyHash(key, hashes[i]);
                if (value != null)
                    hashCode ^= value.hashCode();
            }
        }
        
        return hashCode;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        
        // An empty map equals any empty Map, but not an empty MappedStore that is not a Map.
        if (count == 0)
        {
            if (!(obj instanceof Map && ((Map) obj).isEmpty()))
                return false;
            
            return true;
        }
        
        if (obj instanceof ReferenceHashMap)
        {
            ReferenceHashMap map = (ReferenceHashMap) obj;
            if (map.count != count)
                return false;
            
            Object[] keys = this.keys;
            Object[] values = this.values;
            Object[] otherKeys = map.keys;
            Object[] otherValues = map.values;
            
            for (int i = 0; i < keys.length; i++)
            {
                Object key;
                
                if ((key = keys[i]) != null)
                {
                    // Each key is looked up in the other map with its stored hash; values match
                    // when identical or equal.
                    int otherIndex = BytecodeUtil.findSlot(map, key, hashes[i]);
                    
                    if (otherKeys[otherIndex] == null || !(values[i] == otherValues[otherIndex] || values[i] != null && values[i].equals(otherValues[otherIndex])))
                        return false;
                }
            }
            
            return true;
        }
        
        // Other stores are compared by size, then by their entry sets.
        if (obj instanceof MappedStore)
        {
            MappedStore store = (MappedStore) obj;
            
            if (store.size() != count)
            {
                return false;
            }
            
            return keySet().equals(store.keySet());
        }
        
        return false;
    }
    
    public ReferenceHashMap()
    {
        this((byte) 0);
    }
    
    private ReferenceHashMap(byte dummy)
    {
        int k = BytecodeUtil.tableSize(16);
        loadFactor = 10;
        keys = new Object[k];
        hashes = new int[k];
        values = new Object[k];
    }
}
