// Stand-in for Minecraft 1.10.2's WorldType: the kind of terrain a world has.
package net.minecraft.world;

public class WorldType
{
    public static final WorldType field_77137_b = new WorldType();
}
