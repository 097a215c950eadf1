// Stand-in for Minecraft 1.10.2's ItemModelMesher: the item models; the mod's hooks answer its lookups.
package net.minecraft.client.renderer;

public class ItemModelMesher
{
}
