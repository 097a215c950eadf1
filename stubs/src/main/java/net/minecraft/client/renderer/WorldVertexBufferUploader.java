// Stand-in for Minecraft 1.10.2's WorldVertexBufferUploader: draws a finished VertexBuffer; nothing draws here, the buffer is only reset.
package net.minecraft.client.renderer;

public class WorldVertexBufferUploader
{
    public void func_181679_a(VertexBuffer buffer)
    {
        buffer.func_178965_a();
    }
}
