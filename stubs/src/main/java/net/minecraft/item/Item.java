// Stand-in for Minecraft 1.10.2's Item: an item type.
package net.minecraft.item;

public class Item
{
}
