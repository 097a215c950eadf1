// Stand-in for Minecraft 1.10.2's BlockFluidRenderer: draws water and lava; not rebuilt.
package net.minecraft.client.renderer;

public class BlockFluidRenderer
{
}
