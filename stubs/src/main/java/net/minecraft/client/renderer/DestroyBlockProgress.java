// Stand-in for Minecraft 1.10.2's DestroyBlockProgress: a block being broken and the tick its progress was last set.
package net.minecraft.client.renderer;

import net.minecraft.util.math.BlockPos;

public class DestroyBlockProgress
{
    private final int field_73115_a;
    private final BlockPos field_180247_b;
    private int field_82745_f;

    public DestroyBlockProgress(int breakerId, BlockPos pos)
    {
        field_73115_a = breakerId;
        field_180247_b = pos;
    }

    public void func_82744_b(int tick)
    {
        field_82745_f = tick;
    }

    public int func_82743_f()
    {
        return field_82745_f;
    }
}
