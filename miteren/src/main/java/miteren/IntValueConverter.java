/*
 * A ValueFactory for int-valued queries. convert writes pname into a GL11_GET_INTEGER command on
 * the source's queue, passes the submitted command to GlCalls.awaitResult, and casts the result to
 * Integer, ignoring target. defaultValue gives 0, and conversions from int[4] or double arrays
 * throw RuntimeException.
 */
package miteren;

import java.nio.ByteBuffer;

final class IntValueConverter extends ValueFactory
{
    @Override
    public final Object defaultValue()
    {
        return 0;
    }

    @Override
    public final Object convertInts(int x, int y, int width, int height, Object target)
    {
        throw new RuntimeException("can't convert int[4] to int");
    }

    @Override
    @HookAnnotation
    public final Object convert(VertexSource source, int pname, Object target)
    {
        GlCommandQueue queue;
        // The queue is kept in a local so the same queue is submitted and awaited below.
        ByteBuffer buffer = GlCalls.beginCommand(queue = source.contextInfo, GlEnums.GL11_GET_INTEGER, 8);
        buffer.putInt(pname);
        return (Integer) GlCalls.awaitResult(GlCalls.submitForResult(queue));
    }

    @Override
    public final Object convertDoubles(double[] values, int offset, Object target)
    {
        throw new RuntimeException((new StringBuilder()).append("can't convert double[").append(values.length).append("] to int").toString());
    }

    public IntValueConverter()
    {
    }
}
