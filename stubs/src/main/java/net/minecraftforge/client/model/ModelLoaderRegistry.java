// Stand-in for Forge 12.18's ModelLoaderRegistry: the custom model loaders mods register.
package net.minecraftforge.client.model;

import java.util.HashSet;
import java.util.Set;

public class ModelLoaderRegistry
{
    private static final Set<ICustomModelLoader> loaders = new HashSet<ICustomModelLoader>();

    public static void registerLoader(ICustomModelLoader loader)
    {
        loaders.add(loader);
    }
}
