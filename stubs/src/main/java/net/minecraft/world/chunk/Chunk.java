// Stand-in for Minecraft 1.10.2's Chunk: a 16x256x16 column of sections, with its height map, population and light
// flags, entity lists and tile entities. Block changes and lighting are left to the code that uses it.
package net.minecraft.world.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Chunk
{
    private final World world;
    public final int field_76635_g;
    public final int field_76647_h;
    private final ExtendedBlockStorage[] storageArrays = new ExtendedBlockStorage[16];
    private final int[] heightMap = new int[256];
    /** The lowest value in the height map. */
    private int field_82912_p;
    private final int[] field_76638_b = new int[256];
    private boolean field_76650_s;
    private final ClassInheritanceMultiMap[] entityLists = new ClassInheritanceMultiMap[16];
    private final Map tileEntities = new HashMap();
    private boolean terrainPopulated;
    private boolean lightPopulated;
    private boolean modified;
    private long inhabitedTime;

    public Chunk(World world, int x, int z)
    {
        this.world = world;
        field_76635_g = x;
        field_76647_h = z;
        Arrays.fill(field_76638_b, -999);
        for (int i = 0; i < entityLists.length; ++i)
        {
            entityLists[i] = new ClassInheritanceMultiMap(Entity.class);
        }
    }

    public World func_177412_p()
    {
        return world;
    }

    public ExtendedBlockStorage[] func_76587_i()
    {
        return storageArrays;
    }

    public int[] func_177445_q()
    {
        return heightMap;
    }

    public int func_177442_v()
    {
        return field_82912_p;
    }

    /** Height map value of a column; x and z within the chunk. */
    public int func_76611_b(int x, int z)
    {
        return heightMap[z << 4 | x];
    }

    /** x and z may be world coordinates; only their low four bits count. */
    public IBlockState func_186032_a(int x, int y, int z)
    {
        ExtendedBlockStorage storage;
        if (y < 0 || y >> 4 >= storageArrays.length || (storage = storageArrays[y >> 4]) == null)
        {
            return Blocks.field_150350_a.func_176223_P();
        }
        return storage.func_177485_a(x & 15, y & 15, z & 15);
    }

    public IBlockState func_177435_g(BlockPos pos)
    {
        return func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public Map func_177434_r()
    {
        return tileEntities;
    }

    /** The tile entity at pos; no kind of creation is done here. */
    public TileEntity func_177424_a(BlockPos pos, EnumCreateEntityType type)
    {
        return (TileEntity) tileEntities.get(pos);
    }

    public ClassInheritanceMultiMap[] func_177429_s()
    {
        return entityLists;
    }

    public Biome func_177411_a(BlockPos pos, BiomeProvider provider)
    {
        return Biomes.field_76772_c;
    }

    public boolean func_177419_t()
    {
        return terrainPopulated;
    }

    public void func_177446_d(boolean populated)
    {
        terrainPopulated = populated;
    }

    public boolean func_177423_u()
    {
        return lightPopulated;
    }

    public void func_177421_e(boolean populated)
    {
        lightPopulated = populated;
    }

    /** Whether the chunk is fully populated: terrain and light. */
    public boolean func_186035_j()
    {
        return terrainPopulated && lightPopulated;
    }

    public void func_177427_f(boolean modified)
    {
        this.modified = modified;
    }

    public long func_177416_w()
    {
        return inhabitedTime;
    }

    public enum EnumCreateEntityType
    {
        IMMEDIATE, QUEUED, CHECK
    }
}
