/*
 * Answers integer state queries through the GL command queue. convert writes the query name into a
 * GL11_GET_INTEGER command, submits it for a result, and returns that result cast to Integer, so a
 * result of any other type raises ClassCastException. Conversions from four ints or from a double
 * array always throw, and the default value is 0.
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
    public final Object convertInts(int param, int i, int j, int k, Object obj)
    {
        throw new RuntimeException("can't convert int[4] to int");
    }

    @Override
    @HookAnnotation
    public final Object convert(VertexSource mediacontextinfo, int param, Object obj)
    {
        GlCommandQueue gluqueue;
        ByteBuffer bytebuffer = GlCalls.beginCommand(gluqueue = mediacontextinfo.contextInfo, GlEnums.GL11_GET_INTEGER, 8);
        bytebuffer.putInt(param);
        return (Integer) GlCalls.awaitResult(GlCalls.submitForResult(gluqueue));
    }

    @Override
    public final Object convertDoubles(double ad[], int i, Object obj)
    {
        throw new RuntimeException((new StringBuilder()).append("can't convert double[").append(ad.length).append("] to int").toString());
    }

    public IntValueConverter()
    {
    }
}
