package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that the mod's files share.
 */
public final class BytecodeUtil
{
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

    /**
     * A power-of-two table length that holds expected entries within the load factor of 10/16:
     * 16 gives 32.
     */
    public static int tableSize(int expected)
    {
        return roundCapacity((expected * 16 + 9) / 10);
    }

    /**
     * Linear probing from the key's mixed hash: the slot holding a key equal to key (the same key
     * when identity is set), or the empty slot where it would go.
     */
    public static int probe(Object[] keys, Object key, boolean identity)
    {
        int mask = keys.length - 1;
        int i = hashSlot(identity ? System.identityHashCode(key) : key.hashCode(), mask);
        Object k;
        while ((k = keys[i]) != null && k != key && (identity || !k.equals(key)))
        {
            i = i + 1 & mask;
        }
        return i;
    }

    private static int homeSlot(Object[] keys, int[] hashes, boolean identity, int i, int mask)
    {
        return hashSlot(hashes != null ? hashes[i] : identity ? System.identityHashCode(keys[i]) : keys[i].hashCode(), mask);
    }

    /**
     * Puts every entry of keys, with its value and hash where those arrays are given, into the new
     * arrays at the slot its hash leads to.
     */
    public static void reinsert(Object[] keys, Object[] values, int[] hashes, boolean identity, Object[] newKeys, Object[] newValues, int[] newHashes)
    {
        int mask = newKeys.length - 1;
        for (int i = 0; i < keys.length; ++i)
        {
            if (keys[i] != null)
            {
                int slot = homeSlot(keys, hashes, identity, i, mask);
                while (newKeys[slot] != null)
                {
                    slot = slot + 1 & mask;
                }
                newKeys[slot] = keys[i];
                if (newValues != null)
                {
                    newValues[slot] = values[i];
                }
                if (newHashes != null)
                {
                    newHashes[slot] = hashes[i];
                }
            }
        }
    }

    /**
     * Empties a used slot and moves the later entries of its probe run back into the gap, so every
     * key stays reachable from its home slot.
     */
    public static void shiftOut(Object[] keys, Object[] values, int[] hashes, boolean identity, int slot)
    {
        int mask = keys.length - 1;
        for (int i = slot + 1 & mask; keys[i] != null; i = i + 1 & mask)
        {
            int home = homeSlot(keys, hashes, identity, i, mask);
            // The entry may move back unless its home lies after slot, up to i.
            if (slot <= i ? slot >= home || home > i : slot >= home && home > i)
            {
                keys[slot] = keys[i];
                if (values != null)
                {
                    values[slot] = values[i];
                }
                if (hashes != null)
                {
                    hashes[slot] = hashes[i];
                }
                slot = i;
            }
        }
        keys[slot] = null;
        if (values != null)
        {
            values[slot] = null;
        }
    }

    /**
     * The first slot at or after from that holds a key, or the table length.
     */
    public static int nextUsed(Object[] keys, int from)
    {
        while (from < keys.length && keys[from] == null)
        {
            ++from;
        }
        return from;
    }

    public static void seekNext(IndexedIterator it)
    {
        it.nextIndex = nextUsed(it.table.table, it.lastIndex + 1);
    }

    public static void seekNext(HashIteratorBase it)
    {
        it.nextIndex = nextUsed(it.map.keys, it.lastIndex + 1);
    }

    /**
     * StateKey compares keys by identity.
     */
    public static int slotOf(StateKey map, Object key)
    {
        return probe(map.keys, key, true);
    }

    public static void grow(StateKey map)
    {
        Object[] keys = new Object[map.keys.length << 1];
        Object[] values = new Object[keys.length];
        reinsert(map.keys, map.values, null, true, keys, values, null);
        map.keys = keys;
        map.values = values;
    }

    /**
     * Returns the value the slot held, or null when it was empty.
     */
    public static Object removeSlot(StateKey map, int slot)
    {
        if (map.keys[slot] == null)
        {
            return null;
        }
        Object old = map.values[slot];
        shiftOut(map.keys, map.values, null, true, slot);
        --map.size;
        return old;
    }

    /**
     * ReferenceHashMap matches a key by its hash and identity.
     */
    public static int findSlot(ReferenceHashMap map, Object key, int hash)
    {
        int mask = map.keys.length - 1;
        int i = hashSlot(hash, mask);
        Object k;
        while ((k = map.keys[i]) != null && (k != key || map.hashes[i] != hash))
        {
            i = i + 1 & mask;
        }
        return i;
    }

    public static void rehash(ReferenceHashMap map)
    {
        Object[] keys = new Object[map.keys.length << 1];
        Object[] values = new Object[keys.length];
        int[] hashes = new int[keys.length];
        reinsert(map.keys, map.values, map.hashes, false, keys, values, hashes);
        map.keys = keys;
        map.values = values;
        map.hashes = hashes;
    }

    /**
     * Returns the value the slot held, or null when it was empty.
     */
    public static Object removeSlot(ReferenceHashMap map, int slot)
    {
        if (map.keys[slot] == null)
        {
            return null;
        }
        Object old = map.values[slot];
        shiftOut(map.keys, map.values, map.hashes, false, slot);
        --map.count;
        return old;
    }

    /**
     * An entry's share of a map's hash code: the key's identity and its stored hash.
     */
    public static int keyHash(Object key, int hash)
    {
        return System.identityHashCode(key) ^ hash;
    }

    /**
     * Appends to the ring; a full ring doubles, oldest entry first.
     */
    public static void add(IntArrayBuffer buffer, int value)
    {
        int[] data = buffer.data;
        data[buffer.count] = value;
        buffer.count = buffer.count + 1 & data.length - 1;
        if (buffer.count == buffer.size)
        {
            int[] grown = new int[data.length << 1];
            System.arraycopy(data, buffer.size, grown, 0, data.length - buffer.size);
            System.arraycopy(data, 0, grown, data.length - buffer.size, buffer.size);
            buffer.size = 0;
            buffer.count = data.length;
            buffer.data = grown;
        }
    }

    /**
     * Takes the oldest entry, or -1 when the ring is empty.
     */
    public static int poll(IntArrayBuffer buffer)
    {
        if (buffer.size == buffer.count)
        {
            return -1;
        }
        int value = buffer.data[buffer.size];
        buffer.size = buffer.size + 1 & buffer.data.length - 1;
        return value;
    }

    public static boolean isEmpty(IntArrayBuffer buffer)
    {
        return buffer.size == buffer.count;
    }

    public static int size(IntArrayBuffer buffer)
    {
        return buffer.count - buffer.size & buffer.data.length - 1;
    }

    public static void reset(IntArrayBuffer buffer)
    {
        buffer.size = 0;
        buffer.count = 0;
    }

    /**
     * Drops the newest entry.
     */
    public static void retreatTail(IntArrayBuffer buffer)
    {
        buffer.count = buffer.count - 1 & buffer.data.length - 1;
    }

    public static void setBit(BitSet set, int index)
    {
        set.words[index >> 6] |= 1L << index;
        if (index > set.length)
        {
            set.length = index;
        }
    }

    public static boolean getBit(BitSet set, int index)
    {
        int word = index >> 6;
        return word < set.words.length && (set.words[word] & 1L << index) != 0L;
    }

    /**
     * Sets the bits from from up to, but not including, to.
     */
    public static void setRange(BitSet set, int from, int to)
    {
        for (int i = from; i < to; ++i)
        {
            set.words[i >> 6] |= 1L << i;
        }
        if (to - 1 > set.length)
        {
            set.length = to - 1;
        }
    }

    public static void clear(BitSet set)
    {
        if (set.length >= 0)
        {
            java.util.Arrays.fill(set.words, 0, (set.length >> 6) + 1, 0L);
        }
        set.length = -1;
    }

    /**
     * The first set bit at or after from, or -1.
     */
    public static int nextSetBit(BitSet set, int from)
    {
        if (from > set.length)
        {
            return -1;
        }
        int word = from >> 6;
        long bits = set.words[word] & -1L << from;
        while (bits == 0L)
        {
            if (++word >= set.words.length || word << 6 > set.length)
            {
                return -1;
            }
            bits = set.words[word];
        }
        return (word << 6) + Long.numberOfTrailingZeros(bits);
    }

    /**
     * The last set bit at or before from, or -1.
     */
    public static int previousSetBit(BitSet set, int from)
    {
        if (from > set.length)
        {
            from = set.length;
        }
        if (from < 0)
        {
            return -1;
        }
        int word = from >> 6;
        long bits = set.words[word] & -1L >>> ~from;
        while (bits == 0L)
        {
            if (--word < 0)
            {
                return -1;
            }
            bits = set.words[word];
        }
        return (word << 6) + 63 - Long.numberOfLeadingZeros(bits);
    }

    /**
     * Makes room for at least words words; unless exact, the array at least doubles.
     */
    public static void ensureCapacity(BitSet set, int words, boolean exact)
    {
        if (set.words.length < words)
        {
            set.words = java.util.Arrays.copyOf(set.words, exact ? words : Math.max(words, set.words.length << 1));
        }
    }

    /**
     * set |= other.
     */
    public static void or(BitSet set, BitSet other)
    {
        if (other.length < 0)
        {
            return;
        }
        int words = (other.length >> 6) + 1;
        ensureCapacity(set, words, false);
        for (int i = 0; i < words; ++i)
        {
            set.words[i] |= other.words[i];
        }
        set.length = Math.max(set.length, other.length);
    }

    /**
     * set &= ~other.
     */
    public static void andNot(BitSet set, BitSet other)
    {
        int words = Math.min(set.words.length, other.words.length);
        for (int i = 0; i < words; ++i)
        {
            set.words[i] &= ~other.words[i];
        }
        set.length = previousSetBit(set, set.length);
    }

    /**
     * Makes set a copy of other.
     */
    public static void copyInto(BitSet set, BitSet other)
    {
        clear(set);
        or(set, other);
    }

    /**
     * The low bits ones: lowMask(3) is 7, and 64 or more gives all ones.
     */
    public static long lowMask(int bits)
    {
        return bits >= 64 ? -1L : (1L << bits) - 1L;
    }

    // --- rendering

    /**
     * Matrix4 needs nothing set up before its tables.
     */
    public static void ensureInitialized()
    {
    }

    /**
     * Matrix4 keeps its values column by column, as GL does.
     */
    public static double matrixElement(Matrix4 matrix, int row, int column)
    {
        return matrix.values[column * 4 + row];
    }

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
     * Open addressing over int keys, probing on from hashSlot; a slot holding empty is empty, so
     * empty is no key. The slot holding key, or -1.
     */
    public static int find(int[] keys, int empty, int key)
    {
        int mask = keys.length - 1;
        for (int i = hashSlot(key, mask); keys[i] != empty; i = (i + 1) & mask)
            if (keys[i] == key)
                return i;
        return -1;
    }

    /**
     * Empties the slot and moves later entries of its probe run, with their values where values
     * is given, back into the gap, so every entry stays reachable from its hash slot.
     */
    public static void shiftOut(int[] keys, Object[] values, int empty, int slot)
    {
        int mask = keys.length - 1;
        for (int i = slot, j = slot;;)
        {
            keys[i] = empty;
            if (values != null)
                values[i] = null;
            int home;
            do
            {
                j = (j + 1) & mask;
                if (keys[j] == empty)
                    return;
                home = hashSlot(keys[j], mask);
            }
            while (i <= j ? i < home && home <= j : i < home || home <= j);
            keys[i] = keys[j];
            if (values != null)
                values[i] = values[j];
            i = j;
        }
    }

    public static int nextUsed(int[] keys, int empty, int from)
    {
        while (from < keys.length && keys[from] == empty)
            from++;
        return from;
    }

    /**
     * IntHashSet: open addressing over slots (find); a slot holding emptyValue is empty, so
     * emptyValue is never in the set.
     */
    public static boolean contains(IntHashSet set, int value)
    {
        return find(set.slots, set.emptyValue, value) >= 0;
    }

    /**
     * Adds the value; true when it was not in the set.
     */
    public static boolean enable(IntHashSet set, int value)
    {
        if (value == set.emptyValue || find(set.slots, set.emptyValue, value) >= 0)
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
        int i = find(set.slots, set.emptyValue, value);
        if (i < 0)
            return false;
        set.size--;
        shiftOut(set.slots, null, set.emptyValue, i);
        return true;
    }

    public static IntIteratorBase intIterator(final IntHashSet set)
    {
        return new IntIteratorBase()
        {
            private int index = nextUsed(set.slots, set.emptyValue, 0);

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
                index = nextUsed(set.slots, set.emptyValue, index + 1);
                return value;
            }
        };
    }

    private BytecodeUtil()
    {
    }
}
