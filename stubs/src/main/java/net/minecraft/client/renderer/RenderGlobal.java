// Stand-in for Minecraft 1.10.2's RenderGlobal: the world renderer's state that the mod's hooks read and keep; it draws
// nothing itself.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldEventListener;

public class RenderGlobal implements IWorldEventListener
{
    public WorldClient field_72769_h;
    /** The mod's render-chunk grid; the field the patched game adds for the mod. */
    public Object FCr;
    public int field_72773_u;
    public final Map<Integer, DestroyBlockProgress> field_72738_E = new HashMap<Integer, DestroyBlockProgress>();
    public final Set<BlockPos> field_184387_ae = new HashSet<BlockPos>();
    /** Looked up by the mod, with the three methods below. */
    private Object field_175005_X;

    private void func_174963_q()
    {
    }

    private void func_174980_p()
    {
    }

    private void func_174964_o()
    {
    }
}
