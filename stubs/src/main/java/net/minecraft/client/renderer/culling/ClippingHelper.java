// Stand-in for Minecraft 1.10.2's ClippingHelper: the six frustum planes (a, b, c, d; inside where ax + by + cz + d > 0).
package net.minecraft.client.renderer.culling;

public class ClippingHelper
{
    public float[][] field_78557_a = new float[6][4];

    /** False when the box lies wholly outside one plane. */
    public boolean func_78553_b(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        for (float[] p : field_78557_a)
        {
            if (p[0] * (p[0] > 0 ? maxX : minX) + p[1] * (p[1] > 0 ? maxY : minY) + p[2] * (p[2] > 0 ? maxZ : minZ) + p[3] <= 0)
            {
                return false;
            }
        }
        return true;
    }
}
