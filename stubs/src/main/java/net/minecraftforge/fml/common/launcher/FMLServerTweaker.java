// Stand-in for Forge's FMLServerTweaker, the dedicated server's --tweakClass.
package net.minecraftforge.fml.common.launcher;

public class FMLServerTweaker extends FMLTweaker
{
    @Override
    public String getLaunchTarget()
    {
        return "net.minecraft.server.MinecraftServer";
    }
}
