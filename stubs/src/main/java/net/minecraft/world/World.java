// Stand-in for Minecraft 1.10.2's World (with Forge's additions): its provider, chunks, border, tile-entity lists
// and block lookups; rendering and ticking are not there.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public abstract class World implements IBlockAccess
{
    /** Forge: the largest entity half-width that collision searches allow for. */
    public static double MAX_ENTITY_RADIUS = 2.0D;

    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    protected final IChunkProvider field_73020_y;
    private final WorldBorder worldBorder = new WorldBorder();
    private final BiomeProvider biomeProvider = new BiomeProvider();
    public boolean field_147481_N;
    public final List field_147484_a = new ArrayList();
    public final List field_175730_i = new ArrayList();
    private long worldTime;

    protected World(WorldProvider provider, boolean isRemote)
    {
        field_73011_w = provider;
        field_72995_K = isRemote;
        field_73020_y = func_72970_h();
    }

    protected abstract IChunkProvider func_72970_h();

    public IChunkProvider func_72863_F()
    {
        return field_73020_y;
    }

    /** The chunk at these chunk coordinates, loaded or made. */
    public Chunk func_72964_e(int chunkX, int chunkZ)
    {
        return field_73020_y.func_186025_d(chunkX, chunkZ);
    }

    public WorldBorder func_175723_af()
    {
        return worldBorder;
    }

    /** Whether the centre of the entity's box lies inside the border. */
    public boolean func_175673_a(WorldBorder border, Entity entity)
    {
        AxisAlignedBB box = entity.func_174813_aQ();
        double x = (box.field_72340_a + box.field_72336_d) / 2;
        double z = (box.field_72339_c + box.field_72334_f) / 2;
        return x > border.func_177726_b() && x < border.func_177728_d() && z > border.func_177736_c() && z < border.func_177733_e();
    }

    public IBlockState func_180495_p(BlockPos pos)
    {
        if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256)
        {
            return Blocks.field_150350_a.func_176223_P();
        }
        return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177435_g(pos);
    }

    public TileEntity func_175625_s(BlockPos pos)
    {
        return (TileEntity) func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177434_r().get(pos);
    }

    public boolean func_175623_d(BlockPos pos)
    {
        IBlockState state = func_180495_p(pos);
        return state.func_177230_c().isAir(state, this, pos);
    }

    public int func_175626_b(BlockPos pos, int lightValue)
    {
        return 15 << 20 | lightValue << 4;
    }

    public Biome func_180494_b(BlockPos pos)
    {
        return Biomes.field_76772_c;
    }

    public BiomeProvider func_72959_q()
    {
        return biomeProvider;
    }

    public WorldType func_175624_G()
    {
        return WorldType.field_77137_b;
    }

    public int func_175627_a(BlockPos pos, EnumFacing facing)
    {
        return 0;
    }

    /** Marks blocks for re-rendering; nothing renders here. */
    public void func_147458_c(int x1, int y1, int z1, int x2, int y2, int z2)
    {
    }

    /** Sends a block change to the clients; nothing listens here. */
    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags)
    {
    }

    public float func_130001_d()
    {
        return 1.0F;
    }

    public EnumDifficulty func_175659_aa()
    {
        return EnumDifficulty.NORMAL;
    }

    public long func_72820_D()
    {
        return worldTime;
    }

    /** Loaded entities; added for the client renderer. */
    public final List field_72996_f = new ArrayList();

    /** Spawns entity: it joins the loaded entities. */
    public boolean func_72838_d(Entity entity)
    {
        field_72996_f.add(entity);
        return true;
    }

    /** Adds a listener to the world's events; nothing sends them here. */
    public void func_72954_a(IWorldEventListener listener)
    {
    }

    public void func_72848_b(IWorldEventListener listener)
    {
    }

    public int func_72800_K()
    {
        return 256;
    }
}
