// Stand-in for Minecraft 1.10.2's TileEntity: a block's extra data, with its world and position.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntity
{
    protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);

    public World func_145831_w()
    {
        return field_145850_b;
    }

    public void func_145834_a(World world)
    {
        field_145850_b = world;
    }

    public BlockPos func_174877_v()
    {
        return field_174879_c;
    }
}
