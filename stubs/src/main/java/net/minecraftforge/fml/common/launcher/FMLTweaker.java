// Stand-in for Forge's FMLTweaker, the client's --tweakClass: it makes FML's launch-time changes
// to the LaunchClassLoader and names Minecraft's main as the launch target. Its constructor
// stands for FML's security manager set-up, which Java after 8 refuses; the mod's patch empties
// it.
package net.minecraftforge.fml.common.launcher;

import java.io.File;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.relauncher.CoreModManager;

public class FMLTweaker implements ITweaker
{
    private List<String> args;
    private File gameDir;

    public FMLTweaker()
    {
        if (!System.getProperty("java.specification.version").startsWith("1."))
        {
            throw new IllegalStateException("FML's security manager needs Java 8");
        }
    }

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile)
    {
        this.args = args;
        this.gameDir = gameDir;
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader)
    {
        classLoader.addTransformerExclusion("net.minecraftforge.fml.common.asm.transformers.");
        classLoader.registerTransformer("net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer");
        CoreModManager.handleLaunch(gameDir, classLoader, this);
    }

    @Override
    public String getLaunchTarget()
    {
        return "net.minecraft.client.main.Main";
    }

    @Override
    public String[] getLaunchArguments()
    {
        return new String[0];
    }
}
