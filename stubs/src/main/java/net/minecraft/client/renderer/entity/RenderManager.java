// Stand-in for Minecraft 1.10.2's RenderManager: draws an entity with its renderer; not rebuilt, it draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public class RenderManager
{
    public void func_188388_a(Entity entity, float partialTicks, boolean debugBox)
    {
    }
}
