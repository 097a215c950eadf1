package miteren;

/**
 * Static helpers that the mod's files share.
 */
public final class AsmUtil
{
    // --- logging

    /**
     * Hands a message to Logs.logSink when the sink reports its level. A Throwable as the last
     * argument goes with the message; the other arguments, if any, fill the format.
     */
    public static void log(LogLevel level, Named logger, String format, Object... args)
    {
        Reporter sink = Logs.logSink;
        if (!sink.shouldReport(level)) return;
        Throwable error = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        sink.report(System.currentTimeMillis(), level, logger, args.length > (error != null ? 1 : 0) ? String.format(format, args) : format, error);
    }

    /**
     * Logs at ERROR.
     */
    public static void log(Named logger, String format, Object... args)
    {
        log(LogLevel.ERROR, logger, format, args);
    }

    public static void warn(Named logger, String format, Object... args)
    {
        log(LogLevel.WARN, logger, format, args);
    }

    public static void info(Named logger, String format, Object... args)
    {
        log(LogLevel.INFO, logger, format, args);
    }

    /**
     * Whether a comes after b in LogLevel's order, from most to least severe: a is less severe.
     */
    public static boolean isAtLeast(LogLevel a, LogLevel b)
    {
        return a.ordinal() > b.ordinal();
    }

    // --- bytecode

    // --- collections, world and server

    /**
     * Moves it to the next entry of its StateKey: index becomes that slot. Throws when none is left.
     */
    public static void advance(BaseIterator it)
    {
        if (!it.hasNext())
        {
            throw new java.util.NoSuchElementException("no additional elements to fetch");
        }
        it.index = it.nextIndex;
        it.nextIndex = -1;
    }

    /**
     * Moves it to the next entry of its ArrayHolder: lastIndex becomes that slot. Throws when none
     * is left.
     */
    public static void advance(ArrayIteratorBase it)
    {
        if (!it.hasNext())
        {
            throw new java.util.NoSuchElementException("no additional elements to fetch");
        }
        it.lastIndex = it.nextIndex;
        it.nextIndex = -1;
    }

    /**
     * Points nextIndex at the first used slot after the one last returned, or at the table length
     * when there is none.
     */
    public static void seekNext(BaseIterator it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.map.keys, it.index + 1);
    }

    public static void seekNext(ArrayIteratorBase it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.array.keys, it.lastIndex + 1);
    }

    public static void seekNext(HashIterator it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.set.table, it.lastReturned + 1);
    }

    /**
     * Slots holding the fill value are empty.
     */
    public static void seekNext(KeyValueIterator it)
    {
        int[] keys = it.map.keys;
        int i = it.lastReturned + 1;
        while (i < keys.length && keys[i] == it.map.fillValue)
        {
            ++i;
        }
        it.nextIndex = i;
    }

    /**
     * The slot holding a key equal to key, or the empty slot where it would go.
     */
    public static int indexOf(ArrayHolder map, Object key)
    {
        return BytecodeUtil.probe(map.keys, key, false);
    }

    public static int indexOf(ArrayHolder2 set, Object o)
    {
        return BytecodeUtil.probe(set.table, o, false);
    }

    public static int findSlot(CompactHashSet set, Object o)
    {
        return BytecodeUtil.probe(set.table, o, false);
    }

    /**
     * Doubles the table.
     */
    public static void rehash(ArrayHolder map)
    {
        Object[] keys = new Object[map.keys.length << 1];
        Object[] values = new Object[keys.length];
        BytecodeUtil.reinsert(map.keys, map.values, null, false, keys, values, null);
        map.keys = keys;
        map.values = values;
    }

    public static void rehash(ArrayHolder2 set)
    {
        Object[] table = new Object[set.table.length << 1];
        BytecodeUtil.reinsert(set.table, null, null, false, table, null, null);
        set.table = table;
    }

    public static void grow(CompactHashSet set)
    {
        Object[] table = new Object[set.table.length << 1];
        BytecodeUtil.reinsert(set.table, null, null, false, table, null, null);
        set.table = table;
    }

    /**
     * Empties the slot when it holds an entry, moving later entries of its probe run back into the
     * gap; true when there was an entry.
     */
    public static boolean removeAt(ArrayHolder map, int slot)
    {
        if (map.keys[slot] == null)
        {
            return false;
        }
        BytecodeUtil.shiftOut(map.keys, map.values, null, false, slot);
        --map.size;
        return true;
    }

    public static boolean removeAt(ArrayHolder2 set, int slot)
    {
        if (set.table[slot] == null)
        {
            return false;
        }
        BytecodeUtil.shiftOut(set.table, null, null, false, slot);
        --set.size;
        return true;
    }

    public static boolean removeSlot(CompactHashSet set, int slot)
    {
        if (set.table[slot] == null)
        {
            return false;
        }
        BytecodeUtil.shiftOut(set.table, null, null, false, slot);
        --set.count;
        return true;
    }

    /**
     * The slot holding key, or the empty slot (holding the fill value) where it would go. The fill
     * value itself can't be a key.
     */
    public static int slotOf(IntObjectMap map, int key)
    {
        int mask = map.keys.length - 1;
        int i = BytecodeUtil.mix(key) & mask;
        int k;
        while ((k = map.keys[i]) != map.fillValue && k != key)
        {
            i = i + 1 & mask;
        }
        return i;
    }

    public static Object get(IntObjectMap map, int key)
    {
        return key == map.fillValue ? null : map.values[slotOf(map, key)];
    }

    public static boolean containsKey(IntObjectMap map, int key)
    {
        return key != map.fillValue && map.keys[slotOf(map, key)] != map.fillValue;
    }

    /**
     * Returns the value key had, or null.
     */
    public static Object put(IntObjectMap map, int key, Object value)
    {
        if (key == map.fillValue)
        {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        int slot = slotOf(map, key);
        Object old = map.values[slot];
        map.values[slot] = value;
        if (map.keys[slot] == map.fillValue)
        {
            map.keys[slot] = key;
            // More than 10/16 of the slots in use doubles the table.
            if (++map.size > map.keys.length * 10 / 16)
            {
                int[] keys = map.keys;
                Object[] values = map.values;
                map.keys = new int[keys.length << 1];
                map.values = new Object[keys.length << 1];
                if (map.fillValue != 0)
                {
                    java.util.Arrays.fill(map.keys, map.fillValue);
                }
                for (int i = 0; i < keys.length; ++i)
                {
                    if (keys[i] != map.fillValue)
                    {
                        slot = slotOf(map, keys[i]);
                        map.keys[slot] = keys[i];
                        map.values[slot] = values[i];
                    }
                }
            }
        }
        return old;
    }

    /**
     * Returns the value key had, or null.
     */
    public static Object remove(IntObjectMap map, int key)
    {
        if (key == map.fillValue)
        {
            return null;
        }
        int slot = slotOf(map, key);
        Object old = map.values[slot];
        removeEntry(map, slot);
        return old;
    }

    /**
     * Empties the slot and moves later entries of its probe run back into the gap.
     */
    public static void removeEntry(IntObjectMap map, int slot)
    {
        int[] keys = map.keys;
        if (keys[slot] == map.fillValue)
        {
            return;
        }
        int mask = keys.length - 1;
        for (int i = slot + 1 & mask; keys[i] != map.fillValue; i = i + 1 & mask)
        {
            int home = BytecodeUtil.mix(keys[i]) & mask;
            if (slot <= i ? slot >= home || home > i : slot >= home && home > i)
            {
                keys[slot] = keys[i];
                map.values[slot] = map.values[i];
                slot = i;
            }
        }
        keys[slot] = map.fillValue;
        map.values[slot] = null;
        --map.size;
    }

    public static void clear(IntObjectMap map)
    {
        java.util.Arrays.fill(map.keys, map.fillValue);
        java.util.Arrays.fill(map.values, null);
        map.size = 0;
    }

    // --- GL layer

    private AsmUtil()
    {
    }
}
