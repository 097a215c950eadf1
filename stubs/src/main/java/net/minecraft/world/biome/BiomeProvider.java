// Stand-in for Minecraft 1.10.2's BiomeProvider: where a world's biomes come from, named in lookups only.
package net.minecraft.world.biome;

public class BiomeProvider
{
}
