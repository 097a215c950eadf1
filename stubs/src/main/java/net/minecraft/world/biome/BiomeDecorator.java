// Stand-in for Minecraft 1.10.2's BiomeDecorator: what places ores and plants in a new chunk, named in hooks only.
package net.minecraft.world.biome;

public class BiomeDecorator
{
}
