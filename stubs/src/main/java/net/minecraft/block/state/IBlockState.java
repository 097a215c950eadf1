// Stand-in for Minecraft 1.10.2's IBlockState (with Forge's additions): one state of a block.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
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

public interface IBlockState
{
    Collection func_177227_a();

    Comparable func_177229_b(IProperty property);

    IBlockState func_177226_a(IProperty property, Comparable value);

    ImmutableMap func_177228_b();

    Block func_177230_c();

    Material func_185904_a();

    boolean func_185913_b();

    int func_185891_c();

    int func_185906_d();

    boolean func_185895_e();

    boolean func_185916_f();

    MapColor func_185909_g();

    IBlockState func_185907_a(Rotation rotation);

    IBlockState func_185902_a(Mirror mirror);

    boolean func_185917_h();

    EnumBlockRenderType func_185901_i();

    int func_185889_a(IBlockAccess access, BlockPos pos);

    float func_185892_j();

    boolean func_185898_k();

    boolean func_185915_l();

    boolean func_185897_m();

    int func_185911_a(IBlockAccess access, BlockPos pos, EnumFacing facing);

    boolean func_185912_n();

    int func_185888_a(World world, BlockPos pos);

    float func_185887_b(World world, BlockPos pos);

    float func_185903_a(EntityPlayer player, World world, BlockPos pos);

    int func_185893_b(IBlockAccess access, BlockPos pos, EnumFacing facing);

    EnumPushReaction func_185905_o();

    IBlockState func_185899_b(IBlockAccess access, BlockPos pos);

    AxisAlignedBB func_185918_c(World world, BlockPos pos);

    boolean func_185894_c(IBlockAccess access, BlockPos pos, EnumFacing facing);

    boolean func_185914_p();

    AxisAlignedBB func_185890_d(World world, BlockPos pos);

    void func_185908_a(World world, BlockPos pos, AxisAlignedBB box, List list, Entity entity);

    AxisAlignedBB func_185900_c(IBlockAccess access, BlockPos pos);

    RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end);

    boolean func_185896_q();

    boolean func_189547_a(World world, BlockPos pos, int id, int param);

    void func_189546_a(World world, BlockPos pos, Block neighbor);

    boolean func_189884_a(Entity entity);

    int getLightOpacity(IBlockAccess access, BlockPos pos);

    int getLightValue(IBlockAccess access, BlockPos pos);

    boolean isSideSolid(IBlockAccess access, BlockPos pos, EnumFacing facing);

    boolean doesSideBlockRendering(IBlockAccess access, BlockPos pos, EnumFacing facing);
}
