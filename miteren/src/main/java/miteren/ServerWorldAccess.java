/*
 * Server-side ChunkSource that reports not-client, has no player, and takes loaded chunks from the
 * world's ChunkProviderServer.
 */
package miteren;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ServerWorldAccess implements ChunkSource
{

	@Override
	public final boolean isClient()
	{
		return false;
	}
	
	@Override
	public final Collection getLoadedChunks(World theWorld)
	{
		return ((ChunkProviderServer)theWorld.func_72863_F()).func_189548_a();
	}
	
	@Override
	public final boolean isServer()
	{
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		// Gives false when FMLCommonHandler returns no server, and otherwise only the result of
		// func_152345_ab on that server.
		return server != null && server.func_152345_ab();
	}
	
	@Override
	public final EntityPlayer getPlayer()
	{
		return null;
	}
	
}
