// Stand-in for Minecraft 1.10.2's Biome: a biome, named in signatures and lookups only.
package net.minecraft.world.biome;

public class Biome
{
}
