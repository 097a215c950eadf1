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

    // --- collections, world and server

    // --- GL layer

    private BytecodeUtil()
    {
    }
}
