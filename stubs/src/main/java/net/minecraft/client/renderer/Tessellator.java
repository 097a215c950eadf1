// Stand-in for Minecraft 1.10.2's Tessellator: the shared VertexBuffer and its draw.
package net.minecraft.client.renderer;

public class Tessellator
{
    private static final Tessellator INSTANCE = new Tessellator(0x20000);
    private final VertexBuffer buffer;
    private final WorldVertexBufferUploader uploader = new WorldVertexBufferUploader();

    public Tessellator(int bufferSize)
    {
        buffer = new VertexBuffer(bufferSize);
    }

    public static Tessellator func_178181_a()
    {
        return INSTANCE;
    }

    public VertexBuffer func_178180_c()
    {
        return buffer;
    }

    /**
     * Here this only resets the vertex count, where the game also draws the vertices.
     */
    public void func_78381_a()
    {
        buffer.func_178977_d();
        uploader.func_181679_a(buffer);
    }
}
