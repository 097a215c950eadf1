package miteren;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/**
 * What the world and server code asks of the side it runs on (ClientServerAccess on the client,
 * ServerWorldAccess on the dedicated server).
 */
public interface ChunkSource
{
    /**
     * Whether the calling thread is the server's.
     */
    boolean isServer();

    /**
     * Whether the calling thread is the client's.
     */
    boolean isClient();

    /**
     * The local player, or null.
     */
    EntityPlayer getPlayer();

    /**
     * The world's loaded chunks.
     */
    Collection getLoadedChunks(World world);
}
