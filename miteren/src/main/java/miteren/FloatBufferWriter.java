/*
 * Converts values into a caller's FloatBuffer and returns null from every conversion.
 * convertDoubles and convertInts write with absolute puts, so the buffer's position stays where it
 * was. convert fetches floats through the GL command queue and then restores the position.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

final class FloatBufferWriter extends ValueFactory {

    @Override
    public final Object defaultValue() {
        return null;
    }

    @Override
    public final Object convertDoubles(double[] src, int offset, Object dst) {
        FloatBuffer buffer = (FloatBuffer) dst;
        // Needs room for 16 floats from the current position; src is read from offset through
        // offset + 15.
        if (16 > buffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int p = buffer.position();
        for (int ii = 0; ii < 16; ii++) {
            buffer.put(p + ii, (float) src[offset + ii]);
        }
        return null;
    }

    @Override
    public final Object convertInts(int x, int y, int z, int w, Object dst) {
        FloatBuffer buffer = (FloatBuffer) dst;
        if (4 > buffer.remaining()) {
            throw new BufferOverflowException();
        }
        final int p = buffer.position();
        buffer.put(p, x);
        buffer.put(p + 1, y);
        buffer.put(p + 2, z);
        buffer.put(p + 3, w);
        return null;
    }

    @Override
    @HookAnnotation
    public final Object convert(VertexSource src, int pname, Object dst) {
        FloatBuffer buffer = (FloatBuffer) dst;
        GlCommandQueue queue = src.contextInfo;
        ByteBuffer data = GlCalls.beginCommand(queue, GlEnums.GL11_GET_FLOAT_ARRAY, 8);
        data.putInt(pname);
        // Asks for at most 16 floats, or fewer if the buffer has less room; the 8-byte payload
        // holds pname followed by this count.
        data.putInt(Math.min(buffer.remaining(), 16));
        final int p = buffer.position();
        buffer.put((FloatBuffer) GlCalls.awaitResult(GlCalls.submitForResult(queue)));
        // The relative put moved the position past the copied floats; resetting it means the call
        // does not consume buffer space.
        buffer.position(p);
        return null;
    }

    public FloatBufferWriter() {
    }

}
