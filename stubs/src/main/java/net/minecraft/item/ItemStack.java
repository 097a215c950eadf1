// Stand-in for Minecraft 1.10.2's ItemStack: an item, a count and a metadata value.
package net.minecraft.item;

public final class ItemStack
{
    private final Item item;
    public int field_77994_a;
    private final int meta;

    public ItemStack(Item item, int count, int meta)
    {
        this.item = item;
        field_77994_a = count;
        this.meta = meta;
    }

    public Item func_77973_b()
    {
        return item;
    }

    public int func_77960_j()
    {
        return meta;
    }
}
