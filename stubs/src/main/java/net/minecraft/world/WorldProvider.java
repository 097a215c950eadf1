// Stand-in for Minecraft 1.10.2's WorldProvider: a dimension's kind; here only whether it has a sky.
package net.minecraft.world;

public class WorldProvider
{
    protected boolean field_76576_e;

    public boolean func_177495_o()
    {
        return field_76576_e;
    }
}
