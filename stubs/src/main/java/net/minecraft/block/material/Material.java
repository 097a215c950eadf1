// Stand-in for Minecraft 1.10.2's Material: what a block is made of; here only whether it is solid and opaque.
package net.minecraft.block.material;

public class Material
{
    public static final Material field_151579_a = new Material(false, false);
    public static final Material field_151576_e = new Material(true, true);
    public static final Material field_151592_s = new Material(true, false);

    private final boolean solid;
    private final boolean opaque;

    public Material(boolean solid, boolean opaque)
    {
        this.solid = solid;
        this.opaque = opaque;
    }

    public boolean func_76220_a()
    {
        return solid;
    }

    public boolean func_76218_k()
    {
        return opaque;
    }
}
