/*
 * Caches client rendering objects at class load: the block model shapes, the block colours, the
 * fluid renderer taken from the block renderer dispatcher, the UP face ordinal, and a fixed
 * three-float array.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockFluidRenderer;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.util.EnumFacing;

final class BlockRenderCache
{
	public static final BlockModelShapes blockModelShapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();
	public static final BlockColors blockColors = Minecraft.func_71410_x().func_184125_al();
	public static final int upFacing = EnumFacing.UP.ordinal();
	public static final float[] tintColors = new float[] {0.5F, 0.8F, 0.6F};
	/**
	 * The field is found by its type, BlockFluidRenderer, and not by its name, then read from the
	 * dispatcher instance.
	 */
	public static final BlockFluidRenderer fluidRenderer = (BlockFluidRenderer)AsmUtil.getFieldValue( AsmUtil.findField( BlockRendererDispatcher.class, BlockFluidRenderer.class, true ), Minecraft.func_71410_x().func_175602_ab() );
}
