/*
 * One MappedStore entry: the key, the hash it is stored under and the value; equality and hashing
 * take the key by identity with that hash, and the value by equals.
 */
package miteren;

import java.util.Map;
import java.util.Objects;

/**
 * One entry of a MappedStore: the key, the hash it is stored under (right) and the value.
 */
abstract class MapEntry implements Map.Entry
{
    private final Object key;
    private final int right;
    /**
     * Not final, so a subclass's setValue can replace it.
     */
    protected Object value;

    protected MapEntry(Object key, int right, Object value)
    {
        this.key = key;
        this.right = right;
        this.value = value;
    }

    @Override
    public final Object getKey()
    {
        return key;
    }

    public final int getRight()
    {
        return right;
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
        // Keys compare by reference, so equal but distinct keys make different entries.
        return key == entry.key && right == entry.right && Objects.equals(value, entry.value);
    }

    @Override
    public final int hashCode()
    {
        return BytecodeUtil.keyHash(key, right) ^ Objects.hashCode(value);
    }
}
