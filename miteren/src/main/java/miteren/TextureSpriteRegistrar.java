/*
 * Texture-map populator that, for each String in the given set, passes a ResourceLocation built
 * from it to func_174942_a.
 */
package miteren;

import java.util.Set;

import net.minecraft.client.renderer.texture.ITextureMapPopulator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;

final class TextureSpriteRegistrar implements ITextureMapPopulator {
  private Set names;

  /**
   * The set is kept, not copied, so elements added later are used by the next populate call.
   */
  public TextureSpriteRegistrar(Set textures) { this.names = textures; }

  public final void func_177059_a(TextureMap textureMap) {
    for (Object name : names)
      textureMap.func_174942_a(new ResourceLocation((String)name));
  }
}
