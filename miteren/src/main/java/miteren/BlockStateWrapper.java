/*
 * Represents one block state as a packed integer index rather than a stored property map. Reading
 * a property shifts and masks that index using the bit layout held in the owning block's
 * PackedBlockStateContainer. Changing a property computes a new index and returns the prebuilt
 * state stored at that slot of the container's states array. Most other queries pass this state to
 * the matching method on the block. The container is fetched anew by each call that needs it,
 * falling back to PackedBlockStateContainer.lastCreated when the block has none.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateBase;
import net.minecraft.block.state.IBlockState;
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
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockStateWrapper extends BlockStateBase
{
  /**
   * Owning block; supplies the state container and receives every forwarded per-state query.
   */
  private final Block block;
  /**
   * Packed property values, also used as the key into the container's states array.
   */
  private final int stateIndex;
  
  protected BlockStateWrapper(Block block, ImmutableMap map)
  {
    this.block = block;
    PackedBlockStateContainer container = getStateContainer();
    // Without a container there is no bit layout to pack into, so construction fails here.
    if (container == null) {
      throw new IllegalStateException();
    }
    // pack every property value of the map into a single state index
    int index = 0;
    Iterator iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      index = container.withPropertyValue((IProperty)entry.getKey(), (Comparable)entry.getValue(), index);
    }
    this.stateIndex = index;
  }
  
  /**
   * The table argument is ignored; getPropertyValueTable builds a table view on demand instead.
   */
  protected BlockStateWrapper(Block block, ImmutableMap map, ImmutableTable table)
  {
    this(block, map);
  }
  
  public ImmutableTable getPropertyValueTable()
  {
    // A new view over this state is created on each call; nothing is cached.
    return new BlockStateTable(this);
  }
  
  public Collection func_177227_a()
  {
    // The index is not consulted, so every state of the same block gets the container's answer.
    return getStateContainer().func_177623_d();
  }
  

  public Comparable func_177229_b(IProperty property)
  {
    PackedBlockStateContainer container = getStateContainer();
    // low byte: bit offset of the value, high byte: bit width
    short layout = container.propertyLayout[container.indexOf(property)];
    // For a layout of 0x0204 (offset 4, width 2) and a stateIndex of 54, binary 110110, 54 >>> 4
    // gives 3 and 3 & ((1 << 2) - 1) keeps 3, so the value at position 3 of the property is looked
    // up.
    return PropertyValues.getValueAt(property, (this.stateIndex >>> (layout & 0xFF)) & (1 << (layout >>> 8)) - 1);
  }
  
  @Override
  public IBlockState func_177226_a(IProperty property, Comparable comparable)
  {
    PackedBlockStateContainer container = getStateContainer();
    // The container turns this index plus the new value into another index, which selects a
    // prebuilt state from states, so no state object is allocated here.
    BlockStateWrapper state = container.states[container.withPropertyValue(property, comparable, this.stateIndex)];
    // A null slot fails here only when assertions are on; otherwise null would be returned.
    assert state != null;
    return state;
  }
  
  private PackedBlockStateContainer getStateContainer()
  {
    // Casting through Object lets the compiler accept the conversion from the block's declared
    // return type.
    PackedBlockStateContainer container = (PackedBlockStateContainer)(Object)block.func_176194_O();
    if (container != null) {
      return container;
    }
    // Used whenever the block reports no container.
    return PackedBlockStateContainer.lastCreated;
  }
  

  /**
   * Values are always derived from stateIndex, so there is nowhere to store the map and it is
   * ignored.
   */
  public void func_177235_a(Map map) {}
  

  /**
   * Stores a ready packed index directly, needing neither a property map nor a container lookup.
   */
  BlockStateWrapper(Block block, int stateIndex)
  {
    this.block = block;
    this.stateIndex = stateIndex;
  }
  
  @Override
  public int func_185893_b(IBlockAccess access, BlockPos pos, EnumFacing facing)
  {
    // This and the later query methods pass this state to the block, so the answer comes from the
    // block's per-state logic and nothing is cached here.
    return this.block.func_176211_b(this, access, pos, facing);
  }
  
  @Override
  public void func_185908_a(World world, BlockPos pos, AxisAlignedBB box, List list, Entity entity)
  {
    this.block.func_185477_a(this, world, pos, box, list, entity);
  }
  
  public int func_185888_a(World world, BlockPos pos)
  {
    return this.block.func_180641_l(this, world, pos);
  }
  
  public IBlockState func_185907_a(Rotation rotation)
  {
    return this.block.func_185499_a(this, rotation);
  }
  
  public boolean func_185913_b()
  {
    return this.block.func_149730_j(this);
  }
  
  @Override
  public boolean func_185916_f()
  {
    return this.block.func_149710_n(this);
  }
  
  public IBlockState func_185902_a(Mirror mirror)
  {
    return this.block.func_185471_a(this, mirror);
  }
  
  @Override
  public Block func_177230_c()
  {
    // Returns the stored block itself instead of forwarding a query to it.
    return this.block;
  }
  
  public boolean func_185896_q()
  {
    return this.block.func_185481_k(this);
  }
  
  public AxisAlignedBB func_185890_d(World world, BlockPos pos)
  {
    return this.block.func_180646_a(this, world, pos);
  }
  
  public boolean func_185912_n()
  {
    return this.block.func_149740_M(this);
  }
  
  @Override
  public Material func_185904_a()
  {
    return this.block.func_149688_o(this);
  }
  
  public MapColor func_185909_g()
  {
    return this.block.func_180659_g(this);
  }
  
  public boolean func_185897_m()
  {
    return this.block.func_149744_f(this);
  }
  
  public AxisAlignedBB func_185918_c(World world, BlockPos pos)
  {
    return this.block.func_180640_a(this, world, pos);
  }
  
  @Override
  public int getLightValue(IBlockAccess access, BlockPos pos)
  {
    return this.block.getLightValue(this, access, pos);
  }
  
  @Override
  public int getLightOpacity(IBlockAccess access, BlockPos pos)
  {
    return this.block.getLightOpacity(this, access, pos);
  }
  
  public int func_185906_d()
  {
    return this.block.func_149750_m(this);
  }
  
  public boolean doesSideBlockRendering(IBlockAccess access, BlockPos pos, EnumFacing facing)
  {
    return this.block.doesSideBlockRendering(this, access, pos, facing);
  }
  
  @Override
  public boolean func_185914_p()
  {
    return this.block.func_149662_c(this);
  }
  
  @Override
  public ImmutableMap func_177228_b()
  {
    // A fresh map is rebuilt from stateIndex on every call.
    return getStateContainer().buildPropertyMap(this.stateIndex);
  }
  
  @Override
  public boolean func_185917_h()
  {
    return this.block.func_149686_d(this);
  }
  
  /**
   * Client-only, as the SideOnly annotation strips it from other sides; the same holds for the two
   * other CLIENT methods below.
   */
  @Override
  @SideOnly(Side.CLIENT)
  public boolean func_185895_e()
  {
    return this.block.func_149751_l(this);
  }
  
  public boolean func_185898_k()
  {
    return this.block.func_149637_q(this);
  }
  
  public int func_185911_a(IBlockAccess access, BlockPos pos, EnumFacing facing)
  {
    return this.block.func_180656_a(this, access, pos, facing);
  }
  
  public boolean isSideSolid(IBlockAccess access, BlockPos pos, EnumFacing facing)
  {
    return this.block.isSideSolid(this, access, pos, facing);
  }
  
  public AxisAlignedBB func_185900_c(IBlockAccess access, BlockPos pos)
  {
    return this.block.func_185496_a(this, access, pos);
  }
  
  public EnumPushReaction func_185905_o()
  {
    return this.block.func_149656_h(this);
  }
  
  public float func_185903_a(EntityPlayer player, World world, BlockPos pos)
  {
    return this.block.func_180647_a(this, player, world, pos);
  }
  
  @Override
  @SideOnly(Side.CLIENT)
  public float func_185892_j()
  {
    return this.block.func_185485_f(this);
  }
  
  @Override
  public IBlockState func_185899_b(IBlockAccess access, BlockPos pos)
  {
    return this.block.func_176221_a(this, access, pos);
  }
  
  public boolean func_189547_a(World world, BlockPos pos, int id, int param)
  {
    return this.block.func_189539_a(this, world, pos, id, param);
  }
  
  public RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end)
  {
    return this.block.func_180636_a(this, world, pos, start, end);
  }
  
  public float func_185887_b(World world, BlockPos pos)
  {
    return this.block.func_176195_g(this, world, pos);
  }
  
  @Override
  public boolean func_185894_c(IBlockAccess access, BlockPos pos, EnumFacing facing)
  {
    return this.block.func_176225_a(this, access, pos, facing);
  }
  
  public int func_185891_c()
  {
    return this.block.func_149717_k(this);
  }
  
  public boolean func_185915_l()
  {
    return this.block.func_149721_r(this);
  }
  
  public boolean func_189884_a(Entity entity)
  {
    return this.block.func_189872_a(this, entity);
  }
  
  public void func_189546_a(World world, BlockPos pos, Block neighbor)
  {
    this.block.func_189540_a(this, world, pos, neighbor);
  }
  
  /**
   * The render type is asked of the block for this exact state, so the block decides it per state.
   */
  @Override
  public EnumBlockRenderType func_185901_i()
  {
    return this.block.func_149645_b(this);
  }
  
  @Override
  @SideOnly(Side.CLIENT)
  public int func_185889_a(IBlockAccess access, BlockPos pos)
  {
    return this.block.func_185484_c(this, access, pos);
  }
}
