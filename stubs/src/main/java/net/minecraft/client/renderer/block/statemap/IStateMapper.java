// Stand-in for Minecraft 1.10.2's IStateMapper: the model location of each state of a block.
package net.minecraft.client.renderer.block.statemap;

import java.util.Map;

import net.minecraft.block.Block;

public interface IStateMapper
{
    Map func_178130_a(Block block);
}
