/*
 * Supplies thread checks, the local player and a world's loaded chunks, reading either client or
 * server state. Unless a particular known core mod is loaded, the constructor clamps the
 * configured render distance, passes it to the render-distance option and lowers the current
 * setting if it is larger. ChunkHelper is initialised last, in every case.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.lang.reflect.Field;
import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ChunkProviderClient;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ClientServerAccess implements ChunkSource
{
	public ClientServerAccess()
	{
		if(!AsmUtil.isModLoaded(KnownCoreMod.OptiFine))
		{
			int renderDistance = AsmUtil.clampRenderDistance(FcBootstrap.getInstance().config.renderDistance);
			GameSettings.Options.RENDER_DISTANCE.func_148263_a(renderDistance);
			
			if(Minecraft.func_71410_x().field_71474_y.field_151451_c > renderDistance)
				Minecraft.func_71410_x().field_71474_y.field_151451_c = renderDistance;
		}
		
		ChunkHelper.init();
	}
	
	@Override
	public final boolean isServer()
	{
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		// False whenever no server instance exists; otherwise the server's own check decides.
		return server != null && server.func_152345_ab();
	}
	
	@Override
	public final EntityPlayer getPlayer()
	{
		return Minecraft.func_71410_x().field_71439_g;
	}
	
	/**
	 * Located once, at class load, by its Long2ObjectMap type rather than by name.
	 */
	private static Field chunkMapField = AsmUtil.findField(ChunkProviderClient.class, Long2ObjectMap.class, true);
	
	@Override
	public final boolean isClient()
	{
		return Minecraft.func_71410_x().func_152345_ab();
	}
	
	@Override
	public final Collection getLoadedChunks(World world)
	{
		// Worlds with this flag set read the chunk map from their provider by reflection; all
		// others cast the provider to ChunkProviderServer, so any other provider type throws
		// ClassCastException.
		return world.field_72995_K? ((Long2ObjectMap)AsmUtil.getFieldValue(chunkMapField, world.func_72863_F())).values() :
		                            ((ChunkProviderServer)world.func_72863_F()).func_189548_a();
	}
}
