// Stand-in for Minecraft 1.10.2's ITextureMapPopulator: registers sprites into a TextureMap before it is stitched.
package net.minecraft.client.renderer.texture;

public interface ITextureMapPopulator
{
    void func_177059_a(TextureMap textureMap);
}
