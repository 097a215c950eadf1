/*
 * Answers block queries over nine chunk slots with chunkRange 3 around one chunk. Block states,
 * and so air checks, are read through PropertyValues from this cache, while every other query is
 * forwarded unchanged to the world taken from the chunk. Only the given chunk is placed at
 * construction, and the other eight slots start null.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.EmptyChunk;

public final class ChunkCache implements IBlockAccess
{
    public final int chunkX;
    public final int chunkZ;
    public final Chunk[] chunks;
    public final int chunkRange;
    public final World world;
    public static final Chunk EMPTY_CHUNK = new EmptyChunk(null, 0, 0);

    public ChunkCache(Chunk chunk)
    {
        world = chunk.func_177412_p();

        // Subtracting one puts the given chunk at offset 1 from the origin on each axis, e.g.
        // field value 5 gives chunkX 4.
        chunkX = chunk.field_76635_g - 1;
        chunkZ = chunk.field_76647_h - 1;
        chunkRange = 3;
        chunks = new Chunk[9];
        int index = PropertyValues.neighborIndex(this, chunk.field_76635_g, chunk.field_76647_h);
        chunks[index] = chunk;
    }

    public TileEntity func_175625_s(BlockPos blockpos)
    {
        return world.func_175625_s(blockpos);
    }

    public IBlockState func_180495_p(BlockPos blockpos)
    {
        return PropertyValues.getBlockState(this, blockpos.func_177958_n(), blockpos.func_177956_o(), blockpos.func_177952_p());
    }

    public int func_175626_b(BlockPos blockpos, int i)
    {
        return world.func_175626_b(blockpos, i);
    }

    public Biome func_180494_b(BlockPos blockpos)
    {
        return world.func_180494_b(blockpos);
    }

    public WorldType func_175624_G()
    {
        return world.func_175624_G();
    }

    public int func_175627_a(BlockPos blockpos, EnumFacing enumfacing)
    {
        return world.func_175627_a(blockpos, enumfacing);
    }

    public boolean func_175623_d(BlockPos blockpos)
    {
        // The state comes from this cache, and isAir is also given this cache as its block access,
        // so the test reads through the same lookup.
        IBlockState iblockstate = func_180495_p(blockpos);
        return iblockstate.func_177230_c().isAir(iblockstate, this, blockpos);
    }


}
