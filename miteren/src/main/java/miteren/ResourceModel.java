/*
 * Provides a model whose data comes from a ParsedConstants and a location string. getTextures
 * gathers texture names through ChunkHelper, using the calling thread's ModelData from
 * BakedModelCache.contextHolder, and turns them into ResourceLocations. getDependencies walks the
 * raw bytes for dependency names. bake ignores the given state, format and texture getter, and
 * builds a ModelResourceLocation from the stored location for ChunkHelper.bakeModel.
 */
package miteren;

import com.google.common.base.Function;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.common.model.IModelState;

final class ResourceModel implements IModel
{
	private ParsedConstants dataSource;
	private String location;

	@Override
	public final Collection getTextures()
	{
		Set set = new TextureSet();

		try
		{
			// getTextures cannot declare IOException, so a read failure is rethrown unchecked.
			ChunkHelper.collectTextures( (ModelData)BakedModelCache.contextHolder.get(), dataSource, location, set );
		}
		catch( IOException e )
		{
			throw new RuntimeException( e );
		}

		// With no textures, a shared empty list is returned and no list is allocated.
		if( set.isEmpty() )
			return Collections.emptyList();

		List list = new ArrayList( set.size() );

		for( Object t : set )
			list.add( new ResourceLocation( (String)t ) );

		return list;
	}

	@Override
	public final Collection getDependencies()
	{
		byte[] bytes = dataSource.bytes;

		// Null bytes mean the model has no dependencies.
		if( bytes == null )
			return Collections.emptyList();

		List res = new ArrayList();
		ByteBuffer in = ByteBuffer.wrap( bytes );

		do
		{
			// Each round reads a varint, jumps to that absolute offset and reads a string there;
			// the loop ends once a read finishes at the buffer's end.
			in.position( ChunkHelper.readVarInt( in ) );
			String pt = ChunkHelper.readString( in );
			res.add( new ResourceLocation( pt ) );
		}
		while( in.hasRemaining() );

		return res;
	}

	@Override
	public final IModelState getDefaultState()
	{
		// The identity rotation is the default state.
		return ModelRotation.X0_Y0;
	}

	@Override
	public final IBakedModel bake( IModelState state, VertexFormat format, Function bakedTextureGetter )
	{
		return ChunkHelper.bakeModel( new ModelResourceLocation( location ) );
	}

	public ResourceModel( ParsedConstants data, String location )
	{
		dataSource = data;
		this.location = location;
	}
}
