// Stand-in for Minecraft 1.10.2's DefaultVertexFormats: the item and position-texture-colour layouts.
package net.minecraft.client.renderer.vertex;

import net.minecraft.client.renderer.vertex.VertexFormatElement.EnumType;
import net.minecraft.client.renderer.vertex.VertexFormatElement.EnumUsage;

/**
 * Only two of the game's formats are built here; the game also defines others, such as the block
 * format.
 */
public class DefaultVertexFormats
{
    public static final VertexFormatElement field_181713_m = new VertexFormatElement(0, EnumType.FLOAT, EnumUsage.POSITION, 3);
    public static final VertexFormatElement field_181714_n = new VertexFormatElement(0, EnumType.UBYTE, EnumUsage.COLOR, 4);
    public static final VertexFormatElement field_181715_o = new VertexFormatElement(0, EnumType.FLOAT, EnumUsage.UV, 2);
    public static final VertexFormatElement field_181717_q = new VertexFormatElement(0, EnumType.BYTE, EnumUsage.NORMAL, 3);
    public static final VertexFormatElement field_181718_r = new VertexFormatElement(0, EnumType.BYTE, EnumUsage.PADDING, 1);
    /** Position, colour, texture and normal: 7 ints. */
    public static final VertexFormat field_176599_b = new VertexFormat().func_181721_a(field_181713_m).func_181721_a(field_181714_n).func_181721_a(field_181715_o).func_181721_a(field_181717_q).func_181721_a(field_181718_r);
    public static final VertexFormat field_181709_i = new VertexFormat().func_181721_a(field_181713_m).func_181721_a(field_181715_o).func_181721_a(field_181714_n);
}
