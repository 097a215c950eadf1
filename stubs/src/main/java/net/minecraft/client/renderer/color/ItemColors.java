// Stand-in for Minecraft 1.10.2's ItemColors: the tint of items; none are registered here, so every tint is -1.
package net.minecraft.client.renderer.color;

import net.minecraft.item.ItemStack;

public class ItemColors
{
    public int func_186728_a(ItemStack stack, int tintIndex)
    {
        return -1;
    }
}
