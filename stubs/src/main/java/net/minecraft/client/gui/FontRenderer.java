// Stand-in for Minecraft 1.10.2's FontRenderer: the glyph width tables, the font textures and the flags; the game fills the
// tables from its font textures, here whoever makes the renderer does. It draws nothing.
package net.minecraft.client.gui;

import java.util.Random;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

public class FontRenderer
{
    /** Widths of the 256 glyphs of the ASCII texture. */
    public int[] field_78286_d = new int[256];
    /** Per char: first column in the high nibble, last in the low one, of its unicode-page glyph. */
    public byte[] field_78287_e = new byte[65536];
    public Random field_78289_c = new Random();
    protected final ResourceLocation field_111273_g;
    private boolean field_78293_l;
    private boolean field_78294_m;

    public FontRenderer(GameSettings gameSettings, ResourceLocation location, TextureManager textureManager, boolean unicode)
    {
        field_111273_g = location;
        field_78293_l = unicode;
    }

    protected ResourceLocation func_111271_a(int page)
    {
        return new ResourceLocation(String.format("textures/font/unicode_page_%02x.png", page));
    }

    public boolean func_82883_a()
    {
        return field_78293_l;
    }

    public boolean func_78260_a()
    {
        return field_78294_m;
    }

    /** Right-to-left text reordered for display; left as it is here. */
    protected String func_147647_b(String text)
    {
        return text;
    }

    public int func_78263_a(char c)
    {
        return field_78286_d[c & 0xFF];
    }

    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow)
    {
        return 0;
    }
}
