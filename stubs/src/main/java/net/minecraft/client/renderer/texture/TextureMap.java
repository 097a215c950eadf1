// Stand-in for Minecraft 1.10.2's TextureMap: the block atlas and the sprites registered into it by name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureMap extends AbstractTexture
{
    private final Map<String, TextureAtlasSprite> field_110574_e = new HashMap<String, TextureAtlasSprite>();

    public TextureAtlasSprite func_174942_a(ResourceLocation location)
    {
        TextureAtlasSprite sprite = field_110574_e.get(location.toString());
        if (sprite == null)
        {
            sprite = new TextureAtlasSprite(location.toString());
            field_110574_e.put(location.toString(), sprite);
        }
        return sprite;
    }
}
