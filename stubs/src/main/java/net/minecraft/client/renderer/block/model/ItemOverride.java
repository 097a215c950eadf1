// Stand-in for Minecraft 1.10.2's ItemOverride: a model used instead when an item's properties reach the given values.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ItemOverride
{
    private final ResourceLocation location;
    public final Map<ResourceLocation, Float> mapResourceValues;

    public ItemOverride(ResourceLocation location, Map<ResourceLocation, Float> propertyValues)
    {
        this.location = location;
        mapResourceValues = propertyValues;
    }

    public ResourceLocation func_188026_a()
    {
        return location;
    }
}
