// Stand-in for Forge 12.18's ICustomModelLoader: a mod's loader for the model locations it accepts.
package net.minecraftforge.client.model;

import net.minecraft.util.ResourceLocation;

public interface ICustomModelLoader
{
    boolean accepts(ResourceLocation modelLocation);

    IModel loadModel(ResourceLocation modelLocation) throws Exception;
}
