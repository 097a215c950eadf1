// Stand-in for Minecraft 1.10.2's BlockModelShapes: the block-state models; the mod's hooks answer its lookups.
package net.minecraft.client.renderer;

public class BlockModelShapes
{
}
