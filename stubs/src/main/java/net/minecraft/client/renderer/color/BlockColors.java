// Stand-in for Minecraft 1.10.2's BlockColors: the tint of blocks; none are registered here.
package net.minecraft.client.renderer.color;

public class BlockColors
{
}
