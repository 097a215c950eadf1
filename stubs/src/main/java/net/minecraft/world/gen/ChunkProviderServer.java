// Stand-in for Minecraft 1.10.2's ChunkProviderServer: the loaded chunks of a server world, keyed by position. There is
// no generator and no disk: a chunk that is not loaded is made empty.
package net.minecraft.world.gen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Collection;

import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider
{
    private final WorldServer world;
    private final Long2ObjectMap id2ChunkMap = new Long2ObjectOpenHashMap();

    public ChunkProviderServer(WorldServer world)
    {
        this.world = world;
    }

    private static long key(int x, int z)
    {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    public Chunk func_186026_b(int x, int z)
    {
        return (Chunk) id2ChunkMap.get(key(x, z));
    }

    /** Loads the chunk, here by making an empty one. */
    public Chunk func_186028_c(int x, int z)
    {
        Chunk chunk = func_186026_b(x, z);
        if (chunk == null)
        {
            id2ChunkMap.put(key(x, z), chunk = new Chunk(world, x, z));
        }
        return chunk;
    }

    public Chunk func_186025_d(int x, int z)
    {
        return func_186028_c(x, z);
    }

    public Collection func_189548_a()
    {
        return id2ChunkMap.values();
    }
}
