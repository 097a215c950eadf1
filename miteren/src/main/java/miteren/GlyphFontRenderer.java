/*
 * A FontRenderer subclass that draws strings by batching textured quads through ChunkHelper.
 * func_175065_a sets GL state, opens a batch, has ChunkHelper.renderString emit the text, with a
 * shadow pass if asked, and closes the batch. The static helpers drawGlyph, for the ascii sheet,
 * and drawCharacter, for unicode pages, each add one four-vertex quad and return an advance. The
 * static boundPage records the bound texture, so they flush and rebind only on a change.
 * findWhitePixelUv caches, per texture, the UV of an opaque white pixel.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.WorldVertexBufferUploader;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class GlyphFontRenderer extends FontRenderer
{
    public static final VertexBuffer vertexBuffer;
    public static final WorldVertexBufferUploader vertexUploader;
    public static int renderCount;
    
    /**
     * Read once from the bootstrap config at class load; when true, unicode glyphs are drawn and
     * measured 1.3333334 times as large.
     */
    private static boolean hiResEnabled = FcBootstrap.getInstance().config.hiResFont;
    // -1: nothing bound, -2: ascii texture, otherwise the unicode page
    private static int boundPage;
    /**
     * Slot 0 is the ascii texture and slot page + 1 a unicode page; -1 marks a slot not yet looked
     * up.
     */
    private static long[] whitePixelCache;
    
    /**
     * Draws candidates until one has the same field_78286_d entry as index; index itself always
     * qualifies, so the result is index when no other entry shares its value.
     */
    public static int pickSameWidthIndex(GlyphFontRenderer font, int index)
    {
        while (true)
        {
            int candidate = font.field_78289_c.nextInt(font.field_78286_d.length);
            
            if (font.field_78286_d[index] == font.field_78286_d[candidate])
            {
                return candidate;
            }
        }
    }
    
    public static int drawGlyph(GlyphFontRenderer font, int index, float x, float y, boolean italic)
    {
        // Switching to the ascii sheet flushes pending vertices before binding field_111273_g;
        // consecutive ascii glyphs skip both steps.
        if (boundPage != -2)
        {
            ChunkHelper.flush();
            Minecraft.func_71410_x().field_71446_o.func_110577_a(font.field_111273_g);
            boundPage = -2;
        }
        
        // The ascii sheet is a 16 by 16 grid of 8-pixel cells on 128 pixels: index 65 gives column
        // 1, row 4, so texU 8 and texV 32, or UV 0.0625 and 0.25.
        float texU = 8 * (index % 16);
        float texV = 8 * (index / 16);
        
        int skew = italic ? 1 : 0;
        
        // The quad is the field_78286_d width minus 1.01 wide, but the full width is returned as
        // the advance; italic shifts the bottom edge left and the top edge right by one unit.
        float extraWidth = font.field_78286_d[index] - 1.01f;
        
        ChunkHelper.addVertex(x - skew, y + 7.99f, texU / 128, (texV + 7.99f) / 128);
        ChunkHelper.addVertex(x + extraWidth - skew, y + 7.99f, (texU + extraWidth) / 128, (texV + 7.99f) / 128);
        ChunkHelper.addVertex(x + extraWidth + skew, y, (texU + extraWidth) / 128, texV / 128);
        ChunkHelper.addVertex(x + skew, y, texU / 128, texV / 128);
        
        return font.field_78286_d[index];
    }
    
    /**
     * Scans the bound texture row by row for the first pixel whose RGB is -1 and packs its centre
     * UV into a long. Each texture is read at most once, because even a 0 result is cached.
     */
    public static long findWhitePixelUv(GlyphFontRenderer font)
    {
        if (boundPage == -1) // no texture bound
        {
            return 0;
        }
        
        int index = boundPage == -2 ? 0 : boundPage + 1;
        
        if (index >= whitePixelCache.length || whitePixelCache[index] == -1)
        {
            ResourceLocation loc = boundPage == -2 ? font.field_111273_g : font.func_111271_a(boundPage);
            long result = 0;
            InputStream in = null;
            
            try
            {
                in = Minecraft.func_71410_x().func_110442_L().func_110536_a(loc).func_110527_b();
                
                BufferedImage image = ImageIO.read(in);
                
                search:
                for (int y = 0; y < image.getHeight(); y++)
                {
                    for (int x = 0; x < image.getWidth(); x++)
                    {
                        if (image.getRGB(x, y) == -1)
                        {
                            // Pixel (3, 2) in a 256-pixel-square image gives u 3.5/256 =
                            // 0.013671875 and v 2.5/256 = 0.009765625.
                            float uv0 = (x + 0.5f) / image.getWidth();
                            float uv1 = (y + 0.5f) / image.getHeight();
                            
                            // both coordinates packed into one long
                            result = (long) Float.floatToRawIntBits(uv0) << 32 | Float.floatToRawIntBits(uv1) & 0xFFFFFFFFL;
                            
                            // The mask in the packing above keeps sign extension of the v bits out
                            // of the upper 32 bits that hold u.
                            break search;
                        }
                    }
                }
            }
            catch (IOException x)
            {
                // A failed read leaves result 0, which is cached like a found value.
                x.printStackTrace();
            }
            finally
            {
                try
                {
                    if (in != null)
                    {
                        in.close();
                    }
                }
                catch (IOException e) {}
            }
            
            // Grows the cache to exactly index + 1 slots, marking new ones -1; length 1 with index
            // 5 gives six slots, 1 to 5 set to -1 before slot 5 is filled.
            if (index >= whitePixelCache.length)
            {
                long[] array = new long[index + 1];
                
                System.arraycopy(whitePixelCache, 0, array, 0, whitePixelCache.length);
                
                Arrays.fill(array, whitePixelCache.length, array.length, -1L);
                whitePixelCache = array;
            }
            
            whitePixelCache[index] = result;
        }
        
        return whitePixelCache[index];
    }
    
    @Override
    public final int func_78263_a(char ch)
    {
        // Char 167 returns -1 and space returns 4 before any table lookup.
        if (ch == 167)
        {
            return -1;
        }
        
        if (ch == 32)
        {
            return 4;
        }
        
        int index = ChunkHelper.getAsciiIndex(ch);
        
        // Ascii characters use field_78286_d unless func_82883_a() is true; all others use the
        // unicode width byte.
        if (index != -1 && !func_82883_a())
        {
            return field_78286_d[index];
        }
        else
        {
            byte widthData = field_78287_e[ch];
            
            if (widthData == 0) // skip empty characters
            {
                return 0;
            }
            
            // The high nibble is the left column and the low nibble the right column minus one.
            float leftPadding = widthData >>> 4;
            float rightPadding = (widthData & 0xF) + 1;
            
            // A right column past 8 widens the glyph to all 16 columns: byte 0x1E gives left 1 and
            // right 15, reset to 0 and 16, so width 16 / 2 + 1 = 9.
            if (rightPadding > 8)
            {
                leftPadding = 0;
                rightPadding = 16;
            }
            
            // Byte 0x27 gives left 2 and right 8, so (8 - 2) / 2 = 3 and width 4, or round(3 *
            // 1.3333334) + 1 = 5 in hi-res mode.
            return Math.round((rightPadding - leftPadding) / 2 * (hiResEnabled ? 1.3333334f : 1)) + 1;
        }
    }
    
    public GlyphFontRenderer(GameSettings gameSettings, ResourceLocation location, TextureManager textureManager, boolean unicode)
    {
        super(gameSettings, location, textureManager, unicode);
    }
    
    /**
     * Returns the larger of the two pass results truncated to int; null text returns 0 before any
     * GL state is touched.
     */
    public final int func_175065_a(String text, float startX, float startY, int color, boolean dropShadow)
    {
        if (text == null)
        {
            return 0;
        }
        
        if (this.func_78260_a())
        {
            text = this.func_147647_b(text);
        }
        
        // If the top six bits of color are zero, alpha is forced to 0xFF: 0x00FF0000 becomes
        // 0xFFFF0000, and so does 0x02FF0000, whose alpha lies under the mask.
        if ((color & -67108864) == 0)
        {
            color |= -16777216;
        }
        
        float maxLength = 0;
        
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glColor4f(1, 1, 1, 1);
        
        ChunkHelper.begin();
        
        // The shadow pass runs first, one unit down and right, so the main pass lands on top of
        // it.
        if (dropShadow)
        {
            maxLength = ChunkHelper.renderString(this, text, startX + 1, startY + 1, color, true);
        }
        
        maxLength = Math.max(maxLength, ChunkHelper.renderString(this, text, startX, startY, color, false));
        
        ChunkHelper.end();
        boundPage = -1;
        
        return (int) maxLength;
    }
    
    /**
     * Draws one glyph from its 256-character page and returns an advance matching func_78263_a's
     * unicode branch, except that no right column past 8 is widened; an empty width byte draws
     * nothing.
     */
    public static int drawCharacter(GlyphFontRenderer font, char ch, float x, float y, boolean italic)
    {
        byte widthData = font.field_78287_e[ch];
        
        if (widthData == 0) // skip empty characters
        {
            return 0;
        }
        
        // Char 0x4E2D falls on page 0x4E; a page other than the bound one flushes pending vertices
        // before that page is bound.
        int page = ch / 256;
        
        if (boundPage != page)
        {
            ChunkHelper.flush();
            Minecraft.func_71410_x().field_71446_o.func_110577_a(font.func_111271_a(page));
            boundPage = page;
        }
        
        float scaleFactor = hiResEnabled ? 1.3333334f : 1;
        // In hi-res mode the top edge rises by 7.99 * 0.3333334, about 2.66 units, while the
        // bottom edge stays at y + 7.99.
        float scaleOffset = 7.99f * (scaleFactor - 1);
        
        float leftPadding = widthData >>> 4;
        float rightPadding = (widthData & 0xF) + 1;
        
        // Each page is a 16 by 16 grid of 16-pixel cells on 256 pixels; u0 starts at the cell's
        // left column, v0 at its top row.
        float u0 = (ch % 16) * 16 + leftPadding;
        float v0 = (ch & 0xFF) / 16 * 16;
        
        // The quad covers width texture pixels but only width / 2 * scaleFactor screen units,
        // since a 16-pixel cell maps to 8 units at scale 1.
        float width = rightPadding - leftPadding - 0.02f;
        
        float skew = italic ? 1 : 0;
        
        ChunkHelper.addVertex(x - skew, y + 7.99f, u0 / 256, (v0 + 15.98f) / 256);
        ChunkHelper.addVertex(x + width / 2 * scaleFactor - skew, y + 7.99f, (u0 + width) / 256, (v0 + 15.98f) / 256);
        ChunkHelper.addVertex(x + width / 2 * scaleFactor + skew, y - scaleOffset, (u0 + width) / 256, v0 / 256);
        ChunkHelper.addVertex(x + skew, y - scaleOffset, u0 / 256, v0 / 256);
        
        return Math.round((rightPadding - leftPadding) / 2 * scaleFactor) + 1;
    }
    
    static
    {
        vertexBuffer = new VertexBuffer(0x4000);
        vertexUploader = new WorldVertexBufferUploader();
        boundPage = -1;
        whitePixelCache = new long[0];
    }
}
