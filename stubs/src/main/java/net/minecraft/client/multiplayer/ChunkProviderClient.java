// Stand-in for Minecraft 1.10.2's ChunkProviderClient: the chunks the server has sent, by packed chunk coordinates.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.EmptyChunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderClient implements IChunkProvider
{
    private final World field_73235_d;
    private final Long2ObjectMap<Chunk> field_73236_b = new Long2ObjectOpenHashMap<Chunk>();

    public ChunkProviderClient(World world)
    {
        field_73235_d = world;
    }

    private static long key(int x, int z)
    {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    /** Makes an empty chunk at these coordinates loaded. */
    public Chunk func_73158_c(int x, int z)
    {
        // Unlike the game, which also marks the chunk loaded and posts Forge's load event, this
        // only makes the chunk and stores it.
        Chunk chunk = new Chunk(field_73235_d, x, z);
        field_73236_b.put(key(x, z), chunk);
        return chunk;
    }

    @Override
    public Chunk func_186026_b(int x, int z)
    {
        return field_73236_b.get(key(x, z));
    }

    @Override
    public Chunk func_186025_d(int x, int z)
    {
        Chunk chunk = func_186026_b(x, z);
        return chunk != null ? chunk : new EmptyChunk(field_73235_d, x, z);
    }
}
