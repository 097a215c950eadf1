/*
 * The key and stored hash are fixed while subclasses may change the value; equality and hashing
 * combine all three.
 */
package miteren;

import java.util.Map;
import java.util.Objects;

/**
 * One entry of a MappedStore: the key, the hash it is stored under and the value.
 */
abstract class MapEntry implements Map.Entry
{
    private final Object key;
    private final int hash;
    protected Object value;

    protected MapEntry(Object key, int hash, Object value)
    {
        this.key = key;
        this.hash = hash;
        this.value = value;
    }

    @Override
    public final Object getKey()
    {
        return key;
    }

    public final int getHash()
    {
        return hash;
    }

    @Override
    public final Object getValue()
    {
        return value;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof MapEntry))
        {
            return false;
        }
        MapEntry entry = (MapEntry) o;
        // Keys compare by identity, not equals, while values use Objects.equals, so two null
        // values match.
        return key == entry.key && hash == entry.hash && Objects.equals(value, entry.value);
    }

    @Override
    public final int hashCode()
    {
        // Mixes the key with the stored hash through keyHash, then XORs in the value's hash, which
        // is zero for null.
        return BytecodeUtil.keyHash(key, hash) ^ Objects.hashCode(value);
    }
}
