/*
 * Set of non-null objects held in a public Object array, where null marks an empty slot. add,
 * contains and remove each get a slot from AsmUtil.indexOf and then read or fill it. Removal and
 * growth are left to AsmUtil.removeAt and AsmUtil.rehash, which work on the shared table and size
 * fields. The bulk methods loop over the single-element ones, and iteration goes through
 * ArrayHashSetIterator.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/** Array-backed hash set. Does not support <code>null</code> keys. */
public final class ArrayHashSet implements Set
{
    public ArrayHashSet()
    {
        int capacity = BytecodeUtil.tableSize(16);
        // Growth threshold in sixteenths of the table length, so 10 means the table may fill to
        // 10/16 before rehashing.
        this.loadFactor = 10;
        this.table = new Object [capacity];
    }

    /**
     * Empty slots are null, so every non-null slot counts toward size; AsmUtil methods read and
     * write this array directly.
     */
    public Object [] table;
    public int size;
    private int loadFactor;
    /**
     * Equals the value used for empty slots.
     */
    public static final Object sentinel = null;

    @Override
    public final int size()
    {
        return this.size;
    }

    @Override
    public final boolean isEmpty()
    {
        return this.size == 0;
    }

    @Override
    public final boolean contains(Object o)
    {
        if (o == null)
        {
            return false;
        }

        // Any occupied slot at this index counts as a hit, so indexOf is relied on to return
        // either the slot holding o or an empty slot.
        int index = AsmUtil.indexOf(this, o);

        if (this.table[index] != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean containsAll(Collection c)
    {
        // A null element in c makes contains return false, so the result is false.
        for (Object o : c)
        {
            if (!this.contains(o))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean add(Object o)
    {
        if (o == null)
        {
            // Null keys are rejected here, while contains and remove just return false for null.
            throw new IllegalArgumentException("invalid key: " + o);
        }

        int index = AsmUtil.indexOf(this, o);

        if (this.table[index] == null)
        {
            this.table[index] = o;
            ++this.size;

            // Checked after the insert: with a 16-slot table, 16 * 10 / 16 = 10, so the add that
            // brings size to 11 calls rehash.
            if (this.size > this.table.length * this.loadFactor / 16)
            {
                AsmUtil.rehash(this);
            }

            return true;
        }

        return false;
    }

    @Override
    public final boolean addAll(Collection c)
    {
        boolean result = false;

        for (Object key : c)
        {
            // Uses |= rather than ||, so every element is added even after one add returns true.
            result |= this.add(key);
        }

        return result;
    }

    @Override
    public final boolean remove(Object o)
    {
        if (o == null)
        {
            return false;
        }

        int index = AsmUtil.indexOf(this, o);
        // Whether the slot holds o is left to removeAt, whose result is returned as is.
        return AsmUtil.removeAt(this, index);
    }

    @Override
    public final boolean removeAll(Collection c)
    {
        // An empty collection returns false at once, as the loop would.
        if (c.isEmpty())
        {
            return false;
        }

        boolean result = false;

        for (Object o : c)
        {
            result |= this.remove(o);
        }

        return result;
    }

    @Override
    public final boolean retainAll(Collection c)
    {
        // This set has no retainAll.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray()
    {
        // The array is exactly size long, so the null marker below is never written.
        Object[] result = new Object [this.size];
        return this.toArray(result);
    }

    @Override
    public final Object[] toArray(Object[] a)
    {
        // An array that is too short is replaced by a new one of its type, of exactly size elements.
        if (a.length < this.size)
        {
            // Arrays.copyOf keeps the component type of a.
            a = Arrays.copyOf(a, this.size);
        }

        int i = 0;

        for (Object o : this.table)
        {
            if (o != null)
            {
                a[i] = o;
                ++i;
            }
        }

        // Checks that the non-null slots counted match the size field.
        assert (i == this.size);

        if (a.length > this.size)
        {
            // Per the Collection contract, a longer array gets a null right after the last
            // element.
            a[this.size] = null;
        }

        return a;
    }

    @Override
    public final void clear()
    {
        // Empties every slot but keeps the table's capacity.
        Arrays.fill(this.table, null);
        this.size = 0;
    }

    @Override
    public final Iterator iterator()
    {
        return new ArrayHashSetIterator(this);
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append('[');

        for (Object o : this)
        {
            // Only the '[' has been written before the first element, so no separator goes before
            // it.
            if (builder.length() > 1)
            {
                builder.append(", ");
            }

            builder.append(o);
        }

        builder.append(']');
        return builder.toString();
    }
}
