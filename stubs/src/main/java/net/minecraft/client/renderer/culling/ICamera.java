// Stand-in for Minecraft 1.10.2's ICamera: what the viewer sees, as box tests.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public interface ICamera
{
    boolean func_78546_a(AxisAlignedBB box);

    void func_78547_a(double x, double y, double z);
}
