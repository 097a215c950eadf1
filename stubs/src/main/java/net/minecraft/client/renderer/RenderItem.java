// Stand-in for Minecraft 1.10.2's RenderItem: draws items; the mod's hook draws their models.
package net.minecraft.client.renderer;

public class RenderItem
{
}
