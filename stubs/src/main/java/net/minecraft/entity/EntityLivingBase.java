// Stand-in for Minecraft 1.10.2's EntityLivingBase: a living entity; other entities push it.
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityLivingBase extends Entity
{
    public EntityLivingBase(World world)
    {
        super(world);
    }

    @Override
    public boolean func_70104_M()
    {
        return true;
    }
}
