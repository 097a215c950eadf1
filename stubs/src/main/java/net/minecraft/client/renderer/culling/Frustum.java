// Stand-in for Minecraft 1.10.2's Frustum: a ClippingHelper seen from the viewer's position.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public class Frustum implements ICamera
{
    private final ClippingHelper field_78552_a;
    private double field_78550_b;
    private double field_78551_c;
    private double field_78549_d;

    public Frustum()
    {
        this(ClippingHelperImpl.func_78558_a());
    }

    public Frustum(ClippingHelper clippingHelper)
    {
        field_78552_a = clippingHelper;
    }

    @Override
    public void func_78547_a(double x, double y, double z)
    {
        field_78550_b = x;
        field_78551_c = y;
        field_78549_d = z;
    }

    public boolean func_78548_b(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        return field_78552_a.func_78553_b(minX - field_78550_b, minY - field_78551_c, minZ - field_78549_d, maxX - field_78550_b, maxY - field_78551_c, maxZ - field_78549_d);
    }

    @Override
    public boolean func_78546_a(AxisAlignedBB box)
    {
        return func_78548_b(box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f);
    }
}
