// Stand-in for Minecraft 1.10.2's TextureAtlasSprite: a named image's size and place in its atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite
{
    private final String field_110984_i;
    protected int field_130223_c;
    protected int field_130224_d;
    private float field_110979_l;
    private float field_110980_m = 1.0F;
    private float field_110977_n;
    private float field_110978_o = 1.0F;

    public TextureAtlasSprite(String name)
    {
        field_110984_i = name;
    }

    /** Places the sprite at x, y in an atlas of the given size. */
    public void func_110971_a(int atlasWidth, int atlasHeight, int x, int y, boolean rotated)
    {
        field_110979_l = (float) x / atlasWidth;
        field_110980_m = (float) (x + field_130223_c) / atlasWidth;
        field_110977_n = (float) y / atlasHeight;
        field_110978_o = (float) (y + field_130224_d) / atlasHeight;
    }

    public void func_110966_b(int width)
    {
        field_130223_c = width;
    }

    public void func_110969_c(int height)
    {
        field_130224_d = height;
    }

    public int func_94211_a()
    {
        return field_130223_c;
    }

    public int func_94216_b()
    {
        return field_130224_d;
    }

    /** The atlas u of a u from 0 to 16 across the sprite. */
    public float func_94214_a(double u)
    {
        return field_110979_l + (field_110980_m - field_110979_l) * (float) u / 16.0F;
    }

    public float func_94207_b(double v)
    {
        return field_110977_n + (field_110978_o - field_110977_n) * (float) v / 16.0F;
    }

    public String func_94215_i()
    {
        return field_110984_i;
    }
}
