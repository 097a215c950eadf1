// Stand-in for Minecraft 1.10.2's EnumSkyBlock: the two light channels.
package net.minecraft.world;

public enum EnumSkyBlock
{
    SKY, BLOCK
}
