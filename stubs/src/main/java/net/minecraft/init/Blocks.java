// Stand-in for Minecraft 1.10.2's Blocks: the game's blocks; here only air, whose state has id 0.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks
{
    public static final Block field_150350_a = new Block(Material.field_151579_a);

    static
    {
        Block.field_176229_d.func_148746_a(field_150350_a.func_176223_P(), 0);
        Block.field_149771_c.func_82595_a("minecraft:air", field_150350_a);
    }
}
