// Stand-in for Minecraft 1.10.2's BlockRenderLayer: the passes chunk geometry is drawn in.
package net.minecraft.util;

public enum BlockRenderLayer
{
    SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT
}
