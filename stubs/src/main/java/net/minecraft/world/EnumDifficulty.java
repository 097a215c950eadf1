// Stand-in for Minecraft 1.10.2's EnumDifficulty: a world's difficulty.
package net.minecraft.world;

public enum EnumDifficulty
{
    PEACEFUL, EASY, NORMAL, HARD
}
