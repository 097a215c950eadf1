// Stand-in for Minecraft 1.10.2's EntityList: entity classes by id; here only the stand-ins'.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityList
{
    public static final Map<String, Class<? extends Entity>> field_75625_b = new HashMap<String, Class<? extends Entity>>();

    static
    {
        field_75625_b.put("Item", EntityItem.class);
    }

    /** A new entity of the tag's id in world, or null for an unknown id. */
    public static Entity func_75615_a(NBTTagCompound tag, World world)
    {
        Class<? extends Entity> type = field_75625_b.get(tag.func_74779_i("id"));
        try
        {
            return type != null ? type.getConstructor(World.class).newInstance(world) : null;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
