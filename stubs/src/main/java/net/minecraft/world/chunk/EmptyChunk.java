// Stand-in for Minecraft 1.10.2's EmptyChunk: a chunk that holds nothing, used where none is loaded.
package net.minecraft.world.chunk;

import net.minecraft.world.World;

public class EmptyChunk extends Chunk
{
    public EmptyChunk(World world, int x, int z)
    {
        super(world, x, z);
    }
}
