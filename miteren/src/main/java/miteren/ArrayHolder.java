package miteren;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Open-addressing hash map in parallel key and value arrays, keys compared with equals. A null key
 * marks an empty slot, so null keys are refused.
 */
public final class ArrayHolder extends AbstractMap
{
    public static final Object EMPTY = null;
    public Object[] keys;
    public Object[] values;
    public int size;

    public ArrayHolder()
    {
        this(16, (byte) 0);
    }

    /**
     * Room for expected entries before the first rehash.
     */
    public ArrayHolder(int expected, byte marker)
    {
        int capacity = BytecodeUtil.tableSize(expected);
        keys = new Object[capacity];
        values = new Object[capacity];
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public boolean containsKey(Object key)
    {
        return key != null && keys[AsmUtil.indexOf(this, key)] != EMPTY;
    }

    @Override
    public Object get(Object key)
    {
        // A missing key lands on an empty slot, whose value is null.
        return key == null ? null : values[AsmUtil.indexOf(this, key)];
    }

    @Override
    public Object put(Object key, Object value)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        int index = AsmUtil.indexOf(this, key);
        Object old = values[index];
        values[index] = value;
        if (keys[index] == EMPTY)
        {
            keys[index] = key;
            // More than 10/16 of the slots in use doubles the table.
            if (++size > keys.length * 10 / 16)
            {
                AsmUtil.rehash(this);
            }
        }
        return old;
    }

    @Override
    public Object remove(Object key)
    {
        if (key == null)
        {
            return null;
        }
        int index = AsmUtil.indexOf(this, key);
        Object old = values[index];
        AsmUtil.removeAt(this, index);
        return old;
    }

    @Override
    public void clear()
    {
        Arrays.fill(keys, EMPTY);
        Arrays.fill(values, null);
        size = 0;
    }

    @Override
    public Set keySet()
    {
        return new KeySetView(this);
    }

    @Override
    public Collection values()
    {
        return new ListView(this);
    }

    @Override
    public Set entrySet()
    {
        return new AbstractSet()
        {
            @Override
            public Iterator iterator()
            {
                return new ArrayHolderEntryIterator(ArrayHolder.this);
            }

            @Override
            public int size()
            {
                return size;
            }
        };
    }
}
