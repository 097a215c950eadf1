// Stand-in for Forge 12.18's EntityJoinWorldEvent: an entity is added to a world.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityJoinWorldEvent extends Event
{
    private final Entity entity;
    private final World world;

    public EntityJoinWorldEvent(Entity entity, World world)
    {
        this.entity = entity;
        this.world = world;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public World getWorld()
    {
        return world;
    }
}
