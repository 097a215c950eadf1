// Stand-in for Minecraft 1.10.2's TextureManager: binds textures by location; here it only keeps the last one bound.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
    public ResourceLocation bound;

    public void func_110577_a(ResourceLocation location)
    {
        bound = location;
    }
}
