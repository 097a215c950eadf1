// Stand-in for Minecraft 1.10.2's BlockStateBase: a block state; here every query goes to its block.
package net.minecraft.block.state;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Unlike the game's BlockStateBase, which holds only property helpers and leaves these queries to
 * the state implementation inside BlockStateContainer, this stub answers each query here by
 * passing itself to the block from func_177230_c, so a subclass only needs to supply that block.
 */
public abstract class BlockStateBase implements IBlockState
{
    public Material func_185904_a()
    {
        return func_177230_c().func_149688_o(this);
    }

    public boolean func_185913_b()
    {
        return func_177230_c().func_149730_j(this);
    }

    public int func_185891_c()
    {
        return func_177230_c().func_149717_k(this);
    }

    public int func_185906_d()
    {
        return func_177230_c().func_149750_m(this);
    }

    public boolean func_185895_e()
    {
        return func_177230_c().func_149751_l(this);
    }

    public boolean func_185916_f()
    {
        return func_177230_c().func_149710_n(this);
    }

    public MapColor func_185909_g()
    {
        return func_177230_c().func_180659_g(this);
    }

    public IBlockState func_185907_a(Rotation rotation)
    {
        return func_177230_c().func_185499_a(this, rotation);
    }

    public IBlockState func_185902_a(Mirror mirror)
    {
        return func_177230_c().func_185471_a(this, mirror);
    }

    public boolean func_185917_h()
    {
        return func_177230_c().func_149686_d(this);
    }

    public EnumBlockRenderType func_185901_i()
    {
        return func_177230_c().func_149645_b(this);
    }

    public int func_185889_a(IBlockAccess access, BlockPos pos)
    {
        return func_177230_c().func_185484_c(this, access, pos);
    }

    public float func_185892_j()
    {
        return func_177230_c().func_185485_f(this);
    }

    public boolean func_185898_k()
    {
        return func_177230_c().func_149637_q(this);
    }

    public boolean func_185915_l()
    {
        return func_177230_c().func_149721_r(this);
    }

    public boolean func_185897_m()
    {
        return func_177230_c().func_149744_f(this);
    }

    public int func_185911_a(IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return func_177230_c().func_180656_a(this, access, pos, facing);
    }

    public boolean func_185912_n()
    {
        return func_177230_c().func_149740_M(this);
    }

    public int func_185888_a(World world, BlockPos pos)
    {
        return func_177230_c().func_180641_l(this, world, pos);
    }

    public float func_185887_b(World world, BlockPos pos)
    {
        return func_177230_c().func_176195_g(this, world, pos);
    }

    public float func_185903_a(EntityPlayer player, World world, BlockPos pos)
    {
        return func_177230_c().func_180647_a(this, player, world, pos);
    }

    public int func_185893_b(IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return func_177230_c().func_176211_b(this, access, pos, facing);
    }

    public EnumPushReaction func_185905_o()
    {
        return func_177230_c().func_149656_h(this);
    }

    public IBlockState func_185899_b(IBlockAccess access, BlockPos pos)
    {
        return func_177230_c().func_176221_a(this, access, pos);
    }

    public AxisAlignedBB func_185918_c(World world, BlockPos pos)
    {
        return func_177230_c().func_180640_a(this, world, pos);
    }

    public boolean func_185894_c(IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return func_177230_c().func_176225_a(this, access, pos, facing);
    }

    public boolean func_185914_p()
    {
        return func_177230_c().func_149662_c(this);
    }

    public AxisAlignedBB func_185890_d(World world, BlockPos pos)
    {
        return func_177230_c().func_180646_a(this, world, pos);
    }

    public void func_185908_a(World world, BlockPos pos, AxisAlignedBB box, List list, Entity entity)
    {
        func_177230_c().func_185477_a(this, world, pos, box, list, entity);
    }

    public AxisAlignedBB func_185900_c(IBlockAccess access, BlockPos pos)
    {
        return func_177230_c().func_185496_a(this, access, pos);
    }

    public RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end)
    {
        return func_177230_c().func_180636_a(this, world, pos, start, end);
    }

    public boolean func_185896_q()
    {
        return func_177230_c().func_185481_k(this);
    }

    public boolean func_189547_a(World world, BlockPos pos, int id, int param)
    {
        return func_177230_c().func_189539_a(this, world, pos, id, param);
    }

    public void func_189546_a(World world, BlockPos pos, Block neighbor)
    {
        func_177230_c().func_189540_a(this, world, pos, neighbor);
    }

    public boolean func_189884_a(Entity entity)
    {
        return func_177230_c().func_189872_a(this, entity);
    }

    public int getLightOpacity(IBlockAccess access, BlockPos pos)
    {
        return func_177230_c().getLightOpacity(this, access, pos);
    }

    public int getLightValue(IBlockAccess access, BlockPos pos)
    {
        return func_177230_c().getLightValue(this, access, pos);
    }

    public boolean isSideSolid(IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return func_177230_c().isSideSolid(this, access, pos, facing);
    }

    public boolean doesSideBlockRendering(IBlockAccess access, BlockPos pos, EnumFacing facing)
    {
        return func_177230_c().doesSideBlockRendering(this, access, pos, facing);
    }
}
