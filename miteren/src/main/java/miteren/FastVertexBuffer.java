/*
 * A VertexBuffer subclass that keeps vertex data in its own direct ByteBuffer of 3584 bytes, with
 * intBuffer as an int view over the same memory. Its put-style overrides pass this object to
 * static ChunkHelper methods and return whatever those return. func_181675_d moves intBuffer on by
 * one vertex stride, and func_178973_g reports a fixed format. Every other override shown throws
 * UnsupportedOperationException, so callers must keep to that small set of calls.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.BufferUtils;

final class FastVertexBuffer extends VertexBuffer
{
    public ByteBuffer buffer;
    public IntBuffer intBuffer;

    public FastVertexBuffer()
    {
        super(0);
        // 3584 bytes is room for 3584 / (7 * 4) = 128 vertices at the stride used by
        // func_181675_d.
        buffer = BufferUtils.createByteBuffer(3584);
        // The view shares the bytes but keeps its own position, counted in ints, so moving
        // intBuffer leaves buffer's position where it was.
        intBuffer = buffer.asIntBuffer();
    }

    static final boolean bigEndian;
    static
    {
        // Computed once, when the class loads, from the platform's native byte order.
        bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    // Each vertex takes 7 ints in the buffer
    @Override
    public final void func_181675_d()
    {
        // Nothing is written here. With a limit of 896 ints, counting from position 0 with nothing
        // else moving it, the 128th call lands exactly on the limit and a 129th makes position
        // throw IllegalArgumentException.
        intBuffer.position(intBuffer.position() + 7);
    }

    @Override
    public final VertexBuffer func_187315_a(double f, double f1)
    {
        // Like the other put-style overrides, both the work and the returned VertexBuffer come
        // from the ChunkHelper call.
        return ChunkHelper.putTex(this, f, f1);
    }

    public final VertexFormat func_178973_g()
    {
        // The format is fixed: func_181668_a, the override that takes a VertexFormat, throws, so
        // no shown call can change it.
        return DefaultVertexFormats.field_176599_b;
    }

    public final void func_178978_a(float f, float f1, float f2, int i)
    {
        // Calling this or any other throwing override fails at once with
        // UnsupportedOperationException instead of doing part of the work.
        throw new UnsupportedOperationException();
    }

    public final void func_178972_a(int i, int j, int k, int l, int i1)
    {
        throw new UnsupportedOperationException();
    }

    public final void func_178987_a(double d, double d1, double d2)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final VertexBuffer.State func_181672_a()
    {
        throw new UnsupportedOperationException();
    }

    public final void func_181674_a(float f, float f1, float f2)
    {
        throw new UnsupportedOperationException();
    }

    public final int func_178979_i()
    {
        throw new UnsupportedOperationException();
    }

    public final void func_178994_b(float f, float f1, float f2, int i)
    {
        throw new UnsupportedOperationException();
    }

    public final void func_178990_f(float f, float f1, float f2)
    {
        throw new UnsupportedOperationException();
    }

    public final int func_78909_a(int i)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int func_178989_h()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_178969_c(double d, double d1, double d2)
    {
        throw new UnsupportedOperationException();
    }

    public final void func_178965_a()
    {
        throw new UnsupportedOperationException();
    }

    // The lightmap coordinates passed in are not used
    public final VertexBuffer func_187314_a(int first, int count)
    {
        // Every vertex therefore gets the lightmap value that ChunkHelper.putLightmap produces
        // from this buffer alone.
        return ChunkHelper.putLightmap(this);
    }

    public final void func_178993_a(VertexBuffer.State state)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final VertexBuffer func_181662_b(double d, double d1, double d2)
    {
        return ChunkHelper.putPos(this, d, d1, d2);
    }

    public final void func_178975_e(float f, float f1, float f2)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The data is not handed out through this override; code that needs the bytes has to read the
     * public buffer field.
     */
    public final java.nio.ByteBuffer func_178966_f()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void func_181668_a(int i, VertexFormat vertexformat)
    {
        throw new UnsupportedOperationException();
    }

    public final VertexBuffer func_181666_a(float f, float f1, float f2, float f3)
    {
        // The float and int colour overrides go to separate helpers, so neither form is converted
        // to the other here.
        return ChunkHelper.putColorFloat(this, f, f1, f2, f3);
    }

    public final VertexBuffer func_181663_c(float f, float f1, float f2)
    {
        throw new UnsupportedOperationException();
    }

    public final void func_178962_a(int i, int j, int k, int l)
    {
        throw new UnsupportedOperationException();
    }

    public final void func_178981_a(int ai[])
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final VertexBuffer func_181669_b(int i, int j, int k, int l)
    {
        return ChunkHelper.putColorInt(this, i, j, k, l);
    }

    @Override
    public final void func_178977_d()
    {
        throw new UnsupportedOperationException();
    }
}
