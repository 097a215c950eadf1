// Stand-in for Minecraft 1.10.2's BakedQuad (with Forge's format): four vertices as ints, a tint, a side and a sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;

public class BakedQuad
{
    protected final int[] field_178215_a;
    protected final int field_178213_b;
    protected final EnumFacing field_178214_c;
    protected final TextureAtlasSprite field_187509_d;
    protected final boolean applyDiffuseLighting;
    protected final VertexFormat format;

    public BakedQuad(int[] vertexData, int tintIndex, EnumFacing face, TextureAtlasSprite sprite, boolean applyDiffuseLighting, VertexFormat format)
    {
        field_178215_a = vertexData;
        field_178213_b = tintIndex;
        field_178214_c = face;
        field_187509_d = sprite;
        this.applyDiffuseLighting = applyDiffuseLighting;
        this.format = format;
    }

    public int[] func_178209_a()
    {
        return field_178215_a;
    }

    public boolean func_178212_b()
    {
        return field_178213_b != -1;
    }

    public int func_178211_c()
    {
        return field_178213_b;
    }

    public EnumFacing func_178210_d()
    {
        return field_178214_c;
    }
}
