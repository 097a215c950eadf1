// Stand-in for Minecraft 1.10.2's Entity: an entity's world, box, team and collision answers; no movement or ticking.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.scoreboard.Team;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class Entity implements ICommandSender
{
    protected World field_70170_p;
    private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    private boolean outsideBorder;

    public Entity(World world)
    {
        field_70170_p = world;
    }

    public World func_130014_f_()
    {
        return field_70170_p;
    }

    public AxisAlignedBB func_174813_aQ()
    {
        return boundingBox;
    }

    public void func_174826_a(AxisAlignedBB box)
    {
        boundingBox = box;
    }

    /** The team the entity is on, or null. */
    public Team func_96124_cp()
    {
        return null;
    }

    /** Whether other entities push this one. */
    public boolean func_70104_M()
    {
        return false;
    }

    /** The box other entities collide with, as a boat's; most entities have none. */
    public AxisAlignedBB func_70046_E()
    {
        return null;
    }

    /** The box this entity collides with when it meets other. */
    public AxisAlignedBB func_70114_g(Entity other)
    {
        return null;
    }

    /** The parts of a multi-part entity, or null. */
    public Entity[] func_70021_al()
    {
        return null;
    }

    /** Whether this and other ride the same entity. */
    public boolean func_184223_x(Entity other)
    {
        return false;
    }

    public boolean func_174832_aS()
    {
        return outsideBorder;
    }

    public void func_174821_h(boolean outside)
    {
        outsideBorder = outside;
    }

    /** The position; added for the client renderer. */
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;

    public void func_70107_b(double x, double y, double z)
    {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public Vec3d func_174791_d()
    {
        return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
    }

    /** Chat to an entity goes nowhere; players keep it. */
    public void func_145747_a(ITextComponent component)
    {
    }
}
