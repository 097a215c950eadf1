// Stand-in for Minecraft 1.10.2's Item: an item type, named in the item registry.
package net.minecraft.item;

import net.minecraft.util.registry.RegistryNamespaced;

public class Item
{
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();
}
