// Stand-in for Minecraft 1.10.2's GameSettings: the options the mod reads.
package net.minecraft.client.settings;

public class GameSettings
{
    public int field_151451_c = 12;
}
