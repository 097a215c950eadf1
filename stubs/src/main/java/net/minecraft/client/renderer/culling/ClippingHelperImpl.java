// Stand-in for Minecraft 1.10.2's ClippingHelperImpl: the shared ClippingHelper, whose planes the game takes from the GL
// matrices; here they stay as set.
package net.minecraft.client.renderer.culling;

public class ClippingHelperImpl extends ClippingHelper
{
    private static final ClippingHelperImpl field_78563_e = new ClippingHelperImpl();

    public static ClippingHelper func_78558_a()
    {
        return field_78563_e;
    }
}
