// Stand-in for Minecraft 1.10.2's chunk BlockStateContainer: the 4096 block states of a section, at index
// y << 8 | z << 4 | x. The patched game makes each section's container through the mod (see ExtendedBlockStorage); this
// plain one keeps the states in an array and has no packet or save form.
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.network.PacketBuffer;

public class BlockStateContainer
{
    private IBlockState[] states;

    public IBlockState func_186016_a(int x, int y, int z)
    {
        return func_186015_a(y << 8 | z << 4 | x);
    }

    public void func_186013_a(int x, int y, int z, IBlockState state)
    {
        func_185937_a(y << 8 | z << 4 | x, state);
    }

    protected IBlockState func_186015_a(int index)
    {
        IBlockState state = states != null ? states[index] : null;
        return state != null ? state : Blocks.field_150350_a.func_176223_P();
    }

    protected void func_185937_a(int index, IBlockState state)
    {
        if (states == null)
        {
            states = new IBlockState[4096];
        }
        states[index] = state;
    }

    public void func_186009_b(PacketBuffer buffer)
    {
        throw new UnsupportedOperationException();
    }

    public void func_186010_a(PacketBuffer buffer)
    {
        throw new UnsupportedOperationException();
    }

    public int func_186018_a()
    {
        throw new UnsupportedOperationException();
    }

    public NibbleArray func_186017_a(byte[] blockIds, NibbleArray data)
    {
        throw new UnsupportedOperationException();
    }

    public void func_186019_a(byte[] blockIds, NibbleArray data, NibbleArray extra)
    {
        throw new UnsupportedOperationException();
    }
}
