// Stand-in for Minecraft 1.10.2's WorldClient: the client's world, with the chunks the server sent.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.IChunkProvider;

public class WorldClient extends World
{
    public WorldClient(WorldProvider provider)
    {
        super(provider, true);
    }

    @Override
    protected IChunkProvider func_72970_h()
    {
        return new ChunkProviderClient(this);
    }
}
