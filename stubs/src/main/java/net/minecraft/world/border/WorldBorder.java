// Stand-in for Minecraft 1.10.2's WorldBorder: a square border around a centre.
package net.minecraft.world.border;

public class WorldBorder
{
    private double centerX;
    private double centerZ;
    private double diameter = 6.0E7D;

    public void func_177750_a(double newDiameter)
    {
        diameter = newDiameter;
    }

    public double func_177726_b()
    {
        // No clamp is applied here, while the game keeps each edge within its world-size limit.
        return centerX - diameter / 2;
    }

    public double func_177736_c()
    {
        return centerZ - diameter / 2;
    }

    public double func_177728_d()
    {
        return centerX + diameter / 2;
    }

    public double func_177733_e()
    {
        return centerZ + diameter / 2;
    }
}
