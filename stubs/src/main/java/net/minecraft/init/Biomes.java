// Stand-in for Minecraft 1.10.2's Biomes: the game's biomes; here only plains.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

public class Biomes
{
    public static final Biome field_76772_c = new Biome();
}
