// Stand-in for Minecraft 1.10.2's IChunkProvider: a world's chunks by chunk coordinates.
package net.minecraft.world.chunk;

public interface IChunkProvider
{
    /** The chunk if it is loaded, else null. */
    Chunk func_186026_b(int x, int z);

    /** The chunk, loaded or made. */
    Chunk func_186025_d(int x, int z);
}
