// Stand-in for Minecraft 1.10.2's PlayerCapabilities: a player's fly and walk speeds.
package net.minecraft.entity.player;

public class PlayerCapabilities
{
    private float field_75096_f = 0.05F;
    private float field_75097_g = 0.1F;
}
