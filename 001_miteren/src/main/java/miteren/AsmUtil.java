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

    // --- GL layer

    /**
     * IntObjectMap: open addressing over keys, probing on from BytecodeUtil.hashSlot; a slot
     * holding fillValue is empty, so fillValue is no key.
     */
    private static int indexOf(IntObjectMap map, int key)
    {
        int mask = map.keys.length - 1;
        for (int i = BytecodeUtil.hashSlot(key, mask); map.keys[i] != map.fillValue; i = (i + 1) & mask)
            if (map.keys[i] == key)
                return i;
        return -1;
    }

    public static Object get(IntObjectMap map, int key)
    {
        int i = key == map.fillValue ? -1 : indexOf(map, key);
        return i < 0 ? null : map.values[i];
    }

    public static boolean containsKey(IntObjectMap map, int key)
    {
        return key != map.fillValue && indexOf(map, key) >= 0;
    }

    /**
     * Returns the value the key had, or null.
     */
    public static Object put(IntObjectMap map, int key, Object value)
    {
        if (key == map.fillValue)
            throw new IllegalArgumentException("the fill value is no key: " + key);
        int mask = map.keys.length - 1, i = BytecodeUtil.hashSlot(key, mask);
        for (; map.keys[i] != map.fillValue; i = (i + 1) & mask)
            if (map.keys[i] == key)
            {
                Object previous = map.values[i];
                map.values[i] = value;
                return previous;
            }
        map.keys[i] = key;
        map.values[i] = value;
        // Ten of sixteen slots may fill before the table doubles.
        if (++map.size > map.keys.length * 10 / 16)
        {
            int[] keys = map.keys;
            Object[] values = map.values;
            map.keys = new int[keys.length << 1];
            map.values = new Object[keys.length << 1];
            java.util.Arrays.fill(map.keys, map.fillValue);
            map.size = 0;
            for (int j = 0; j < keys.length; j++)
                if (keys[j] != map.fillValue)
                    put(map, keys[j], values[j]);
        }
        return null;
    }

    public static Object remove(IntObjectMap map, int key)
    {
        int i = key == map.fillValue ? -1 : indexOf(map, key);
        if (i < 0)
            return null;
        Object previous = map.values[i];
        removeEntry(map, i);
        return previous;
    }

    /**
     * Empties the slot and moves later entries of its probe run back into the gap, so every
     * entry stays reachable from its hash slot.
     */
    public static void removeEntry(IntObjectMap map, int slot)
    {
        int mask = map.keys.length - 1;
        map.size--;
        for (int i = slot, j = slot;;)
        {
            map.keys[i] = map.fillValue;
            map.values[i] = null;
            int home;
            do
            {
                j = (j + 1) & mask;
                if (map.keys[j] == map.fillValue)
                    return;
                home = BytecodeUtil.hashSlot(map.keys[j], mask);
            }
            while (i <= j ? i < home && home <= j : i < home || home <= j);
            map.keys[i] = map.keys[j];
            map.values[i] = map.values[j];
            i = j;
        }
    }

    public static void clear(IntObjectMap map)
    {
        java.util.Arrays.fill(map.keys, map.fillValue);
        java.util.Arrays.fill(map.values, null);
        map.size = 0;
    }

    /**
     * Finds the first entry after the last one returned.
     */
    public static void advance(KeyValueIterator iterator)
    {
        int i = iterator.lastReturned + 1;
        while (i < iterator.map.keys.length && iterator.map.keys[i] == iterator.map.fillValue)
            i++;
        iterator.nextIndex = i;
    }

    public static int roundUp(int value, int multiple)
    {
        return (value + multiple - 1) / multiple * multiple;
    }

    private AsmUtil()
    {
    }
}
