// Stand-in for Forge's CoreModManager: at launch each jar in the mods folder is added to the
// LaunchClassLoader as a cascading tweak. Recording the tweak's sort order goes through a
// reflective Method call that the mod's patch strips.
package net.minecraftforge.fml.relauncher;

import java.io.File;
import java.lang.reflect.Method;

import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.launcher.FMLTweaker;

public class CoreModManager
{
    private static Method sortTweak;

    public static void handleLaunch(File mcDir, LaunchClassLoader classLoader, FMLTweaker tweaker)
    {
        File[] jars = new File(mcDir, "mods").listFiles((dir, name) -> name.endsWith(".jar"));
        for (int i = 0; jars != null && i < jars.length; i++)
        {
            try
            {
                handleCascadingTweak(jars[i], null, classLoader, 0);
            }
            catch (Exception ex)
            {
                throw new IllegalStateException("can't add " + jars[i], ex);
            }
        }
    }

    private static void handleCascadingTweak(File coreMod, String cascadedTweaker, LaunchClassLoader classLoader, Integer sortingOrder) throws Exception
    {
        classLoader.addURL(coreMod.toURI().toURL());
        sortTweak.invoke(null, cascadedTweaker, sortingOrder);
    }
}
