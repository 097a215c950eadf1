// Stand-in for Minecraft 1.10.2's AnvilChunkLoader: only its reader of an entity from NBT at a
// position.
package net.minecraft.world.chunk.storage;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class AnvilChunkLoader
{
    /** The entity the tag describes at x, y, z, spawned in world when spawn is set; null for an unknown id. */
    public static Entity func_186054_a(NBTTagCompound tag, World world, double x, double y, double z, boolean spawn)
    {
        Entity entity = EntityList.func_75615_a(tag, world);
        if (entity == null)
        {
            return null;
        }
        entity.func_70107_b(x, y, z);
        return spawn && !world.func_72838_d(entity) ? null : entity;
    }
}
