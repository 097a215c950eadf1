// Stand-in for Minecraft 1.10.2's AbstractTexture: a texture's GL name.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture
{
    protected int field_110553_a = -1;

    public int func_110552_b()
    {
        return field_110553_a;
    }
}
