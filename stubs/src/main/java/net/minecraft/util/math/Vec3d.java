// Stand-in for Minecraft 1.10.2's Vec3d: a point in space.
package net.minecraft.util.math;

public class Vec3d
{
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vec3d(double x, double y, double z)
    {
        field_72450_a = x;
        field_72448_b = y;
        field_72449_c = z;
    }
}
