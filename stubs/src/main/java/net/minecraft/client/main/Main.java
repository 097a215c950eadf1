// Stand-in for Minecraft 1.10.2's client entry point; not the game: it shows that a launch reached it.
// On a start through launchwrapper, it loads the mods, which is FML's part.
package net.minecraft.client.main;

import java.util.Arrays;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.Loader;

public class Main
{
    public static void main(String[] args) throws ReflectiveOperationException
    {
        System.out.println("Minecraft client started with " + Arrays.toString(args) + ", defined by " + Main.class.getClassLoader() + ", on thread " + Thread.currentThread().getName());
        // FML's part, on a start through launchwrapper: the mods are loaded.
        if (Launch.classLoader != null)
        {
            Loader.instance().loadMods();
        }
    }
}
