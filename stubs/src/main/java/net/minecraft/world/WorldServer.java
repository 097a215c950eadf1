// Stand-in for Minecraft 1.10.2's WorldServer: a server world, whose chunks a ChunkProviderServer holds.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World
{
    public WorldServer(MinecraftServer server, WorldProvider provider)
    {
        super(provider, false);
    }

    @Override
    protected IChunkProvider func_72970_h()
    {
        return new ChunkProviderServer(this);
    }
}
