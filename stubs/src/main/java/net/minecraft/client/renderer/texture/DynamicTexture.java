// Stand-in for Minecraft 1.10.2's DynamicTexture: a texture drawn from an int array of ARGB pixels.
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends AbstractTexture
{
    private final int[] field_110566_b;
    private final int field_94233_j;
    private final int field_94234_k;

    public DynamicTexture(int width, int height)
    {
        field_94233_j = width;
        field_94234_k = height;
        field_110566_b = new int[width * height];
    }

    public int[] func_110565_c()
    {
        return field_110566_b;
    }
}
