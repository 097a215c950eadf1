// Stand-in for Forge 12.18's FMLCommonHandler: the launcher finds Forge by this class. It tells the
// side: the client when Minecraft's client classes are there.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler
{
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private Side side = FMLCommonHandler.class.getResource("/net/minecraft/client/main/Main.class") != null ? Side.CLIENT : Side.SERVER;

    public static FMLCommonHandler instance()
    {
        return INSTANCE;
    }

    public Side getSide()
    {
        return side;
    }

    /** The running server: none runs on the stand-ins. */
    public MinecraftServer getMinecraftServerInstance()
    {
        return null;
    }
}
