// Stand-in for Minecraft 1.10.2's ICommandSender: who a command answers, its world and position.
package net.minecraft.command;

import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender
{
    void func_145747_a(ITextComponent component);

    /** The world; none for a sender that is in none. */
    default World func_130014_f_()
    {
        return null;
    }

    /** The position; the origin for a sender without one, such as the server console. */
    default Vec3d func_174791_d()
    {
        return new Vec3d(0, 0, 0);
    }
}
