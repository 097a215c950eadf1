// Stand-in for Minecraft 1.10.2's World: the launcher tells a deobfuscated Minecraft by this class.
package net.minecraft.world;

public abstract class World
{
}
