// Stand-in for Forge's ModClassLoader: the mods' class loader, which works through the
// LaunchClassLoader it is given.
package net.minecraftforge.fml.common;

import java.net.URL;
import java.net.URLClassLoader;

import net.minecraft.launchwrapper.LaunchClassLoader;

public class ModClassLoader extends URLClassLoader
{
    public final LaunchClassLoader mainClassLoader;

    public ModClassLoader(ClassLoader parent)
    {
        super(new URL[0], null);
        this.mainClassLoader = (LaunchClassLoader) parent;
    }
}
