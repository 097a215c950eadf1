// Stand-in for Minecraft 1.10.2's ExtendedBlockStorage: one 16-high section of a chunk, with its block states and its
// block and sky light. The patched game makes the block-state container through the mod's hook; newContainer stands in
// for that patch.
package net.minecraft.world.chunk.storage;

import java.util.function.Function;

import net.minecraft.block.state.IBlockState;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;

public class ExtendedBlockStorage
{
    /** How a section makes its block-state container: the game's own, unless the mod's patch is in. */
    public static Function<ExtendedBlockStorage, BlockStateContainer> newContainer = storage -> new BlockStateContainer();

    private BlockStateContainer field_177488_d;
    private final NibbleArray blockLight = new NibbleArray();
    private final NibbleArray skyLight;

    public ExtendedBlockStorage(int yBase, boolean storeSkyLight)
    {
        field_177488_d = newContainer.apply(this);
        skyLight = storeSkyLight ? new NibbleArray() : null;
    }

    public IBlockState func_177485_a(int x, int y, int z)
    {
        return field_177488_d.func_186016_a(x, y, z);
    }

    public void func_177484_a(int x, int y, int z, IBlockState state)
    {
        field_177488_d.func_186013_a(x, y, z, state);
    }

    public int func_76670_c(int x, int y, int z)
    {
        return skyLight.func_76582_a(x, y, z);
    }

    public void func_76657_c(int x, int y, int z, int value)
    {
        skyLight.func_76581_a(x, y, z, value);
    }

    public int func_76674_d(int x, int y, int z)
    {
        return blockLight.func_76582_a(x, y, z);
    }

    public void func_76677_d(int x, int y, int z, int value)
    {
        blockLight.func_76581_a(x, y, z, value);
    }

    public NibbleArray func_76661_k()
    {
        return blockLight;
    }

    public NibbleArray func_76671_l()
    {
        return skyLight;
    }

    public BlockStateContainer func_186049_g()
    {
        return field_177488_d;
    }
}
