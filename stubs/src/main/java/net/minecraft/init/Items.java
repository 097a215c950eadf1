// Stand-in for Minecraft's Items: static final fields that Forge's ObjectHolderRegistry sets.
package net.minecraft.init;

public class Items
{
    public static final Object STICK = "minecraft:stick";
}
