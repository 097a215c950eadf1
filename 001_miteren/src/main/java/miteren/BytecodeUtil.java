package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that the mod's files share.
 */
public final class BytecodeUtil
{
    // --- logging

    // --- bytecode

    /**
     * The first n values of the array, as a list.
     */
    public static List asList(int n, Object[] values)
    {
        List list = new ArrayList(n);
        for (int i = 0; i < n; i++) list.add(values[i]);
        return list;
    }

    /**
     * The list's values as an array, label nodes given as their labels.
     */
    public static Object[] toArray(List values)
    {
        Object[] array = new Object[values.size()];
        for (int i = 0; i < array.length; i++)
        {
            Object value = values.get(i);
            array[i] = value instanceof LabelInsn ? AsmUtil.getLabel((LabelInsn) value) : value;
        }
        return array;
    }

    public static short readShort(BytecodeLayout layout, int offset)
    {
        return (short) readUnsignedShort(layout, offset);
    }

    public static int readUnsignedShort(BytecodeLayout layout, int offset)
    {
        return (layout.bytes[offset] & 0xFF) << 8 | layout.bytes[offset + 1] & 0xFF;
    }

    // A type path is laid out as its length, then a step and its argument for each step, from the
    // path's size on.

    public static int signatureLength(FrameTypeSignature path)
    {
        return path.data[path.size];
    }

    public static int signatureKind(FrameTypeSignature path, int step)
    {
        return path.data[path.size + 2 * step + 1];
    }

    public static int signatureType(FrameTypeSignature path, int step)
    {
        return path.data[path.size + 2 * step + 2];
    }

    // --- config

    /**
     * The validator for options that carry the annotation.
     */
    public static void register(Class annotation, ConfigSource validator)
    {
        TypeRegistry.registry.put(annotation, validator);
    }

    // --- collections, world and server

    // --- rendering

    // --- GL layer

    /**
     * The home slot of a key in a table of mask + 1 slots, a power of two.
     */
    public static int hashSlot(int key, int mask)
    {
        int h = key * 0x9E3779B9;
        return (h ^ h >>> 16) & mask;
    }

    /**
     * The least power of two at or above n.
     */
    public static int roundCapacity(int n)
    {
        return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
    }

    /**
     * IntHashSet: open addressing over slots; a slot holding emptyValue is empty, so emptyValue
     * is never in the set.
     */
    private static int indexOf(IntHashSet set, int value)
    {
        int mask = set.slots.length - 1;
        for (int i = hashSlot(value, mask); set.slots[i] != set.emptyValue; i = (i + 1) & mask)
            if (set.slots[i] == value)
                return i;
        return -1;
    }

    public static boolean contains(IntHashSet set, int value)
    {
        return value != set.emptyValue && indexOf(set, value) >= 0;
    }

    /**
     * Adds the value; true when it was not in the set.
     */
    public static boolean enable(IntHashSet set, int value)
    {
        if (value == set.emptyValue || indexOf(set, value) >= 0)
            return false;
        int mask = set.slots.length - 1, i = hashSlot(value, mask);
        while (set.slots[i] != set.emptyValue)
            i = (i + 1) & mask;
        set.slots[i] = value;
        // loadFactor of sixteen slots may fill before the table doubles.
        if (++set.size * 16 > set.slots.length * set.loadFactor)
        {
            int[] slots = set.slots;
            set.slots = new int[slots.length << 1];
            java.util.Arrays.fill(set.slots, set.emptyValue);
            set.size = 0;
            for (int old : slots)
                if (old != set.emptyValue)
                    enable(set, old);
        }
        return true;
    }

    /**
     * Removes the value; true when it was in the set. Later values of the probe run move back
     * into the gap.
     */
    public static boolean remove(IntHashSet set, int value)
    {
        int i = value == set.emptyValue ? -1 : indexOf(set, value);
        if (i < 0)
            return false;
        int mask = set.slots.length - 1;
        set.size--;
        for (int j = i;;)
        {
            set.slots[i] = set.emptyValue;
            int home;
            do
            {
                j = (j + 1) & mask;
                if (set.slots[j] == set.emptyValue)
                    return true;
                home = hashSlot(set.slots[j], mask);
            }
            while (i <= j ? i < home && home <= j : i < home || home <= j);
            set.slots[i] = set.slots[j];
            i = j;
        }
    }

    public static IntIteratorBase intIterator(final IntHashSet set)
    {
        return new IntIteratorBase()
        {
            private int index = next(0);

            private int next(int from)
            {
                while (from < set.slots.length && set.slots[from] == set.emptyValue)
                    from++;
                return from;
            }

            @Override
            public boolean hasNext()
            {
                return index < set.slots.length;
            }

            @Override
            public int nextInt()
            {
                if (!hasNext())
                    throw new java.util.NoSuchElementException();
                int value = set.slots[index];
                index = next(index + 1);
                return value;
            }
        };
    }

    private BytecodeUtil()
    {
    }
}
