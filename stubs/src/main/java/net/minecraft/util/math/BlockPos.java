// Stand-in for Minecraft 1.10.2's BlockPos: an integer block position, and its mutable form.
package net.minecraft.util.math;

public class BlockPos
{
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int func_177958_n()
    {
        return x;
    }

    public int func_177956_o()
    {
        return y;
    }

    public int func_177952_p()
    {
        return z;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof BlockPos && ((BlockPos) o).x == x && ((BlockPos) o).y == y && ((BlockPos) o).z == z;
    }

    @Override
    public int hashCode()
    {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString()
    {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class MutableBlockPos extends BlockPos
    {
        public MutableBlockPos()
        {
            super(0, 0, 0);
        }

        public MutableBlockPos func_181079_c(int x, int y, int z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
