// Stand-in for Minecraft 1.10.2's MapColor: a block's colour on maps, named in block-state signatures.
package net.minecraft.block.material;

public class MapColor
{
    public static final MapColor field_151660_b = new MapColor();
}
