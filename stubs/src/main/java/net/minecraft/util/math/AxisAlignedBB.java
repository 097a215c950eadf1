// Stand-in for Minecraft 1.10.2's AxisAlignedBB: an axis-aligned box and its overlap tests.
package net.minecraft.util.math;

public class AxisAlignedBB
{
    public final double field_72340_a;
    public final double field_72338_b;
    public final double field_72339_c;
    public final double field_72336_d;
    public final double field_72337_e;
    public final double field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2)
    {
        field_72340_a = Math.min(x1, x2);
        field_72338_b = Math.min(y1, y2);
        field_72339_c = Math.min(z1, z2);
        field_72336_d = Math.max(x1, x2);
        field_72337_e = Math.max(y1, y2);
        field_72334_f = Math.max(z1, z2);
    }

    public AxisAlignedBB func_186670_a(BlockPos pos)
    {
        return new AxisAlignedBB(field_72340_a + pos.func_177958_n(), field_72338_b + pos.func_177956_o(), field_72339_c + pos.func_177952_p(),
                field_72336_d + pos.func_177958_n(), field_72337_e + pos.func_177956_o(), field_72334_f + pos.func_177952_p());
    }

    /** True when the boxes overlap; touching faces don't count. */
    public boolean func_72326_a(AxisAlignedBB other)
    {
        return func_186668_a(other.field_72340_a, other.field_72338_b, other.field_72339_c, other.field_72336_d, other.field_72337_e, other.field_72334_f);
    }

    public boolean func_186668_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        return field_72340_a < maxX && field_72336_d > minX && field_72338_b < maxY && field_72337_e > minY && field_72339_c < maxZ && field_72334_f > minZ;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AxisAlignedBB))
        {
            return false;
        }
        AxisAlignedBB b = (AxisAlignedBB) o;
        // This compares with ==, so 0.0 and -0.0 match and a box with NaN never equals itself,
        // while the game's class compares with Double.compare, where both go the other way.
        return b.field_72340_a == field_72340_a && b.field_72338_b == field_72338_b && b.field_72339_c == field_72339_c
                && b.field_72336_d == field_72336_d && b.field_72337_e == field_72337_e && b.field_72334_f == field_72334_f;
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(field_72340_a + 3 * field_72338_b + 5 * field_72339_c + 7 * field_72336_d + 11 * field_72337_e + 13 * field_72334_f);
    }

    @Override
    public String toString()
    {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
