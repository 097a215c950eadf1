// Stand-in for Forge 12.18's DimensionManager: the server's worlds by dimension id, and the weak map of worlds that Forge
// checks for leaks.
package net.minecraftforge.common;

import com.google.common.collect.MapMaker;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class DimensionManager
{
    private static final Map<Integer, WorldServer> worlds = new TreeMap<Integer, WorldServer>();
    private static final ConcurrentMap<World, World> weakWorldMap = new MapMaker().weakKeys().weakValues().makeMap();

    public static Integer[] getIDs()
    {
        return worlds.keySet().toArray(new Integer[0]);
    }

    public static void setWorld(int id, WorldServer world, MinecraftServer server)
    {
        if (world != null)
        {
            worlds.put(id, world);
            weakWorldMap.put(world, world);
        }
        else
        {
            worlds.remove(id);
        }
    }
}
