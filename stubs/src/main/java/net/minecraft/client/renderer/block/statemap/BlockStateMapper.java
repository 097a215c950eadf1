// Stand-in for Minecraft 1.10.2's BlockStateMapper: the block-state mappers of the block models; the mod keeps its own.
package net.minecraft.client.renderer.block.statemap;

public class BlockStateMapper
{
}
