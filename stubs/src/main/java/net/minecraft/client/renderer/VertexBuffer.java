// Stand-in for Minecraft 1.10.2's VertexBuffer: builds vertices of a format into a native-order byte buffer.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.renderer.vertex.VertexFormatElement.EnumUsage;

public class VertexBuffer
{
    private ByteBuffer byteBuffer;
    private int vertexCount;
    private VertexFormat vertexFormat;
    private boolean isDrawing;

    public VertexBuffer(int bufferSize)
    {
        byteBuffer = ByteBuffer.allocateDirect(bufferSize * 4).order(ByteOrder.nativeOrder());
    }

    /**
     * The draw mode is ignored here, unlike the game, which keeps it for the draw.
     */
    public void func_181668_a(int mode, VertexFormat format)
    {
        if (isDrawing)
        {
            throw new IllegalStateException("Already building!");
        }
        isDrawing = true;
        func_178965_a();
        vertexFormat = format;
        byteBuffer.limit(byteBuffer.capacity());
    }

    public void func_178977_d()
    {
        if (!isDrawing)
        {
            throw new IllegalStateException("Not building!");
        }
        isDrawing = false;
        byteBuffer.position(0);
        byteBuffer.limit(vertexCount * vertexFormat.func_177338_f());
    }

    public void func_178965_a()
    {
        vertexCount = 0;
    }

    /** The byte index of the element in the vertex being built; the buffer grows to hold it. */
    private int at(EnumUsage usage, int index)
    {
        int size = vertexFormat.func_177338_f();
        ensure((vertexCount + 1) * size);
        return vertexCount * size + vertexFormat.offsetOf(usage, index);
    }

    private void ensure(int bytes)
    {
        if (bytes > byteBuffer.capacity())
        {
            ByteBuffer grown = ByteBuffer.allocateDirect(Math.max(bytes, byteBuffer.capacity() * 2)).order(ByteOrder.nativeOrder());
            byteBuffer.position(0);
            byteBuffer.limit(byteBuffer.capacity());
            grown.put(byteBuffer);
            grown.clear();
            byteBuffer = grown;
        }
    }

    /**
     * Each element is written at its own place in the format, whatever order the calls come in;
     * the game writes to the element it has reached, steps to the next, and adds the translation
     * to positions.
     */
    public VertexBuffer func_181662_b(double x, double y, double z)
    {
        int i = at(EnumUsage.POSITION, 0);
        byteBuffer.putFloat(i, (float) x);
        byteBuffer.putFloat(i + 4, (float) y);
        byteBuffer.putFloat(i + 8, (float) z);
        return this;
    }

    public VertexBuffer func_187315_a(double u, double v)
    {
        int i = at(EnumUsage.UV, 0);
        byteBuffer.putFloat(i, (float) u);
        byteBuffer.putFloat(i + 4, (float) v);
        return this;
    }

    public VertexBuffer func_187314_a(int u, int v)
    {
        int i = at(EnumUsage.UV, 1);
        byteBuffer.putShort(i, (short) u);
        byteBuffer.putShort(i + 2, (short) v);
        return this;
    }

    public VertexBuffer func_181666_a(float red, float green, float blue, float alpha)
    {
        return func_181669_b((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    public VertexBuffer func_181669_b(int red, int green, int blue, int alpha)
    {
        int i = at(EnumUsage.COLOR, 0);
        byteBuffer.put(i, (byte) red).put(i + 1, (byte) green).put(i + 2, (byte) blue).put(i + 3, (byte) alpha);
        return this;
    }

    public void func_181675_d()
    {
        ++vertexCount;
    }

    /** Appends whole vertices given as ints in this buffer's format. */
    public void func_178981_a(int[] data)
    {
        ensure(vertexCount * vertexFormat.func_177338_f() + data.length * 4);
        for (int j = 0; j < data.length; j++)
        {
            byteBuffer.putInt(vertexCount * vertexFormat.func_177338_f() + j * 4, data[j]);
        }
        vertexCount += data.length / vertexFormat.func_181719_f();
    }

    /** Sets the colour (ARGB) of the last four vertices. */
    public void func_178968_d(int argb)
    {
        for (int v = 1; v <= 4; v++)
        {
            int i = (vertexCount - v) * vertexFormat.func_177338_f() + vertexFormat.offsetOf(EnumUsage.COLOR, 0);
            byteBuffer.put(i, (byte) (argb >> 16)).put(i + 1, (byte) (argb >> 8)).put(i + 2, (byte) argb).put(i + 3, (byte) (argb >>> 24));
        }
    }

    /** The offset added to positions: only the buffers the mod uses, which override this, are given one. */
    public void func_178969_c(double x, double y, double z)
    {
    }

    public int func_178989_h()
    {
        return vertexCount;
    }

    public ByteBuffer func_178966_f()
    {
        return byteBuffer;
    }

    /** A copy of the vertices built; the buffers the mod uses override it. */
    public State func_181672_a()
    {
        // Nothing is copied here, unlike the game, whose state holds a copy of the built ints and
        // the format.
        return new State();
    }

    public class State
    {
    }
}
