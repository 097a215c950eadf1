package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/**
 * Block states compared by identity in the light and collision code.
 */
public final class BlockStates
{
    public static final IBlockState AIR = Blocks.field_150350_a.func_176223_P();
}
