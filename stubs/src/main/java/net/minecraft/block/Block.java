// Stand-in for Minecraft 1.10.2's Block (with Forge's additions): a block type with its light, opacity, material
// and collision box; its state container, registry and state ids.
package net.minecraft.block;

import java.util.List;

import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.ObjectIntIdentityMap;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block
{
    /** Block state ids: what chunk sections store and send. Air is 0. */
    public static final ObjectIntIdentityMap field_176229_d = new ObjectIntIdentityMap();
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced();
    public static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1);

    protected final Material material;
    protected final BlockStateContainer blockState;
    private IBlockState defaultState;
    protected int lightValue;
    /** Opaque materials block all light, as in the game. */
    protected int lightOpacity;

    public Block(Material material)
    {
        this.material = material;
        lightOpacity = material.func_76218_k() ? 255 : 0;
        blockState = func_180661_e();
        defaultState = blockState != null ? blockState.func_177621_b() : null;
    }

    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this);
    }

    public BlockStateContainer func_176194_O()
    {
        return blockState;
    }

    public IBlockState func_176223_P()
    {
        return defaultState;
    }

    public Block func_149715_a(float level)
    {
        lightValue = (int) (15.0F * level);
        return this;
    }

    public Block func_149713_g(int opacity)
    {
        lightOpacity = opacity;
        return this;
    }

    public boolean isAir(IBlockState state, IBlockAccess access, BlockPos pos)
    {
        return material == Material.field_151579_a;
    }

    /** Adds the block's box, moved to pos, when it meets the entity's box. */
    public static void func_185492_a(BlockPos pos, AxisAlignedBB entityBox, List list, AxisAlignedBB blockBox)
    {
        if (blockBox != null)
        {
            AxisAlignedBB box = blockBox.func_186670_a(pos);
            if (entityBox.func_72326_a(box))
            {
                list.add(box);
            }
        }
    }

    public Material func_149688_o(IBlockState state)
    {
        return material;
    }

    public boolean func_149730_j(IBlockState state)
    {
        return material.func_76218_k();
    }

    public int func_149717_k(IBlockState state)
    {
        return lightOpacity;
    }

    public int func_149750_m(IBlockState state)
    {
        return lightValue;
    }

    /**
     * Always false in this stub; the game returns the translucency set at construction, true when
     * the material doesn't block light.
     */
    public boolean func_149751_l(IBlockState state)
    {
        return false;
    }

    public boolean func_149710_n(IBlockState state)
    {
        return false;
    }

    /**
     * Fixed here whatever the material; the game returns the map colour given at construction, the
     * material's by default.
     */
    public MapColor func_180659_g(IBlockState state)
    {
        return MapColor.field_151660_b;
    }

    public IBlockState func_185499_a(IBlockState state, Rotation rotation)
    {
        return state;
    }

    public IBlockState func_185471_a(IBlockState state, Mirror mirror)
    {
        return state;
    }

    public boolean func_149686_d(IBlockState state)
    {
        return true;
    }

    public EnumBlockRenderType func_149645_b(IBlockState state)
    {
        return EnumBlockRenderType.MODEL;
    }

    /**
     * Always 0 here, ignoring access and pos; the game combines the world's light at pos with the
     * state's light value.
     */
    public int func_185484_c(IBlockState state, IBlockAccess access, BlockPos pos)
    {
        return 0;
    }

    public float func_185485_f(IBlockState state)
    {
        return 1.0F;
    }

    public boolean func_149637_q(IBlockState state)
    {
        return material.func_76218_k();
    }

    public boolean func_149721_r(IBlockState state)
    {
        return material.func_76218_k();
    }

    public boolean func_149744_f(IBlockState state)
    {
        return false;
    }

    public int func_180656_a(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return 0;
    }

    public boolean func_149740_M(IBlockState state)
    {
        return false;
    }

    public int func_180641_l(IBlockState state, World world, BlockPos pos)
    {
        return 0;
    }

    public float func_176195_g(IBlockState state, World world, BlockPos pos)
    {
        return 0.0F;
    }

    public float func_180647_a(IBlockState state, EntityPlayer player, World world, BlockPos pos)
    {
        return 0.0F;
    }

    public int func_176211_b(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return 0;
    }

    public EnumPushReaction func_149656_h(IBlockState state)
    {
        return EnumPushReaction.NORMAL;
    }

    public IBlockState func_176221_a(IBlockState state, IBlockAccess access, BlockPos pos)
    {
        return state;
    }

    /**
     * Offsets the full cube whatever func_185496_a returns; the game offsets the state's own
     * bounding box.
     */
    public AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos)
    {
        return field_185505_j.func_186670_a(pos);
    }

    public boolean func_176225_a(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return true;
    }

    /**
     * Follows the material's opacity, while the game's base Block returns true.
     */
    public boolean func_149662_c(IBlockState state)
    {
        return material.func_76218_k();
    }

    /**
     * Full cube for solid materials, else null; the game returns the state's bounding box.
     */
    public AxisAlignedBB func_180646_a(IBlockState state, World world, BlockPos pos)
    {
        return material.func_76220_a() ? field_185505_j : null;
    }

    public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB box, List list, Entity entity)
    {
        func_185492_a(pos, box, list, state.func_185890_d(world, pos));
    }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess access, BlockPos pos)
    {
        return field_185505_j;
    }

    /**
     * Always null, so no ray hits; the game traces against the state's bounding box.
     */
    public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos, Vec3d start, Vec3d end)
    {
        return null;
    }

    public boolean func_185481_k(IBlockState state)
    {
        return false;
    }

    public boolean func_189539_a(IBlockState state, World world, BlockPos pos, int id, int param)
    {
        return false;
    }

    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block neighbor)
    {
    }

    public boolean func_189872_a(IBlockState state, Entity entity)
    {
        return true;
    }

    public int getLightOpacity(IBlockState state, IBlockAccess access, BlockPos pos)
    {
        return lightOpacity;
    }

    public int getLightValue(IBlockState state, IBlockAccess access, BlockPos pos)
    {
        return lightValue;
    }

    public boolean isSideSolid(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return material.func_76218_k();
    }

    public boolean doesSideBlockRendering(IBlockState state, IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return material.func_76218_k();
    }
}
