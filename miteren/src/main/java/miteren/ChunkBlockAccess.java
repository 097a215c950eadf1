/*
 * Answers block, light, biome and tile-entity queries for one render region by finding chunks
 * through ChunkHelper, with this object passed as the context. Any height outside zero to
 * maxHeight, and any column whose chunk ChunkHelper returns as null, gets a default answer instead
 * of a lookup: fixed sky light, the caller's block light, air, zero, or a fixed biome. The world
 * itself is read only for a sky flag and its world type; block data always comes from chunks.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Biomes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;

public final class ChunkBlockAccess implements IBlockAccess
{
	/**
	 * Returns sky and block light packed into one int, e.g. sky 15 and block light 7 give 15<<20 |
	 * 7<<4 = 0xF00070; otherLight acts as a floor for block light in every branch.
	 */
	@Override
	public final int func_175626_b(BlockPos pos, int otherLight)
	{
		int x = pos.func_177958_n();
		int y = pos.func_177956_o();
		int z = pos.func_177952_p();
		
		boolean skyLess = this.world.field_73011_w.func_177495_o();
		int sky, blockLight;
		
		Chunk chunk;
		
		// The chunk is looked up only after the height check passes, thanks to short-circuit
		// order; outside the range or without a chunk, sky is 15 unless the world flag marks it
		// skyless.
		if(y < 0 || y >= this.maxHeight || (chunk = ChunkHelper.getChunk(this, x, z)) == null)
		{
			sky = skyLess? 0 : 15;
			blockLight = otherLight;
		}
		else
		{
			// When the block's state sets this property, its own light is not used and the
			// brightest of its six neighbours is taken instead.
			if(chunk.func_186032_a(x, y, z).func_185916_f())
			{
				sky = 0;
				blockLight = otherLight;
				
				for(EnumFacing facing : EnumFacing.field_82609_l)
				{
					// Neighbours below zero or at maxHeight are skipped; sideways neighbours need
					// no check because a missing chunk just yields null.
					if(facing == EnumFacing.DOWN && y == 0)
						continue;
					if(facing == EnumFacing.UP && y == this.maxHeight - 1)
						continue;
					
					int x2 = x + facing.func_82601_c();
					int y2 = y + facing.func_96559_d();
					int z2 = z + facing.func_82599_e();
					
					if((chunk = ChunkHelper.getChunk(this, x2, z2)) != null)
					{
						// Masking turns world coordinates into chunk-local 0..15 and handles
						// negatives too, e.g. x = -1 becomes 15.
						x2 &= 0xf;
						z2 &= 0xf;
						// Sky stays 0 in skyless worlds, so only block light is gathered there.
						if(!skyLess) sky = Math.max(sky, PropertyValues.getSkyLightAt(chunk, x2, y2, z2));
						blockLight = Math.max(blockLight, PropertyValues.getBlockLightAt(chunk, x2, y2, z2));
					}
				}
			}
			else
			{
				x &= 0xf;
				z &= 0xf;
				sky        = skyLess? 0 : PropertyValues.getSkyLightAt(chunk, x, y, z);
				blockLight = Math.max(PropertyValues.getBlockLightAt(chunk, x, y, z), otherLight);
			}
		}
		
		// sky light packed at bit 20, block light at bit 4
		return sky << 20 | blockLight << 4;
	}
	
	/**
	 * A missing chunk falls back to a fixed biome; otherwise the chunk resolves the biome with an
	 * object taken from its own world.
	 */
	@Override
	public final Biome func_180494_b(BlockPos pos)
	{
		Chunk chunk = ChunkHelper.getChunk(this, pos);
		return chunk == null? Biomes.field_76772_c
		                    : chunk.func_177411_a(pos, chunk.func_177412_p().func_72959_q());
	}
	
	@Override
	public final WorldType func_175624_G()
	{
		return this.world.func_175624_G();
	}
	
	/**
	 * Passes the CHECK creation mode through to ChunkHelper.
	 */
	@Override
	public final TileEntity func_175625_s(BlockPos pos)
	{
		return ChunkHelper.getTileEntity(this, pos, Chunk.EnumCreateEntityType.CHECK);
	}
	
	/**
	 * Out-of-range heights, missing chunks and the shared air state all give 0; any other state is
	 * asked directly, with this object as the world view.
	 */
	@Override
	public final int func_175627_a(BlockPos pos, EnumFacing dir)
	{
		if(pos.func_177956_o() < 0 || pos.func_177956_o() >= this.maxHeight)
			return 0;
		
		Chunk chunk = ChunkHelper.getChunk(this, pos);
		if(chunk == null)
			return 0;
		
		IBlockState state = chunk.func_177435_g(pos);
		return state == BlockStates.AIR? 0 : state.func_185893_b(this, pos, dir);
	}
	
	@Override
	public final IBlockState func_180495_p(BlockPos pos)
	{
		return ChunkHelper.getBlockState(this, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
	}
	
	/**
	 * Missing chunks and out-of-range heights count as air; the identity check against the shared
	 * air state skips the block's own test.
	 */
	@Override
	public final boolean func_175623_d(BlockPos pos)
	{
		if(pos.func_177956_o() < 0 || pos.func_177956_o() >= this.maxHeight)
			return true;
		
		Chunk chunk = ChunkHelper.getChunk(this, pos);
		if(chunk == null)
			return true;
		
		IBlockState state = chunk.func_177435_g(pos);
		return state == BlockStates.AIR? true : state.func_177230_c().isAir(state, this, pos);
	}
	
	/**
	 * Kept only for the sky flag and world type; biome lookups use the chunk's own world instead.
	 */
	private World world;
	public final ChunkRenderData region;
	public final int maxHeight;
	
	public ChunkBlockAccess(World world, ChunkRenderData region)
	{
		this.region = region;
		this.world = world;
		// Each section adds 1 << Bits.SHIFT rows to the height limit used by every bounds check
		// here.
		this.maxHeight = region.sectionCount << Bits.SHIFT;
	}
}
