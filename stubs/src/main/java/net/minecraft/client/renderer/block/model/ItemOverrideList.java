// Stand-in for Minecraft 1.10.2's ItemOverrideList: an item model's overrides, in order.
package net.minecraft.client.renderer.block.model;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class ItemOverrideList
{
    public static final ItemOverrideList field_188022_a = new ItemOverrideList(ImmutableList.<ItemOverride>of());
    private final ImmutableList<ItemOverride> overrides;

    public ItemOverrideList(List<ItemOverride> overrides)
    {
        // Kept in the given order, unlike the game, which stores them reversed.
        this.overrides = ImmutableList.copyOf(overrides);
    }

    public ImmutableList<ItemOverride> getOverrides()
    {
        return overrides;
    }
}
