// Stand-in for Minecraft 1.10.2's IBakedModel: a model ready to draw, its quads and item properties.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

public interface IBakedModel
{
    /** The quads facing a side, or those of no side for null. */
    List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand);

    boolean func_177555_b();

    /** Whether the item model is drawn in 3D in the GUI. */
    boolean func_177556_c();

    /** Whether a special renderer draws it instead of its quads. */
    boolean func_188618_c();

    TextureAtlasSprite func_177554_e();

    ItemCameraTransforms func_177552_f();

    ItemOverrideList func_188617_f();
}
