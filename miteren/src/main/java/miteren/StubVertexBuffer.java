package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.vertex.VertexFormat;

final class StubVertexBuffer extends VertexBuffer
{
	/**
	 * Room for 4096 vertices: the byte count per vertex is divided by four because storage is in
	 * ints.
	 */
	public int[] rawBuffer = new int[4096 * VertexConstants.VERTEX_BYTES / 4];
	public int vertexCount;
	public int vertexIndex;
	public int drawMode;
	public float lastU;
	public float lastV;
	public int pendingCount;
	/**
	 * Computed once from the platform's native byte order.
	 */
	static final boolean bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

	public StubVertexBuffer()
	{
		// The base class is given zero capacity; rawBuffer is the storage this class keeps.
		super( 0 );
	}

	// moves on by one vertex worth of ints
	@Override
	public final void func_181675_d()
	{
		// vertexIndex counts ints rather than vertices, so it is always an offset into rawBuffer.
		vertexIndex += VertexConstants.VERTEX_BYTES / 4;
	}

	@Override
	public final void func_178977_d()
	{
		// Like the other throwing methods below, this has no working implementation and fails on
		// any call.
		throw new UnsupportedOperationException();
	}

	public final void func_178975_e( float p_178975_1_, float p_178975_2_, float p_178975_3_ )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178990_f( float p_178990_1_, float p_178990_2_, float p_178990_3_ )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_181674_a( float p_181674_1_, float p_181674_2_, float p_181674_3_ )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178978_a( float p_178978_1_, float p_178978_2_, float p_178978_3_, int p_178978_4_ )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178994_b( float x, float y, float z, int argb )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178987_a( double x, double y, double z )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178962_a( int a, int b, int c, int d )
	{
		throw new UnsupportedOperationException();
	}

	public final int func_78909_a( int index )
	{
		throw new UnsupportedOperationException();
	}

	public final int func_178979_i()
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178972_a( int a, int b, int c, int d, int e )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void func_178969_c( double x, double y, double z )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178981_a( int[] data )
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178965_a()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void func_181668_a( int mode, VertexFormat format )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final VertexBuffer.State func_181672_a()
	{
		throw new UnsupportedOperationException();
	}

	public final void func_178993_a( VertexBuffer.State state )
	{
		throw new UnsupportedOperationException();
	}

	public final VertexBuffer func_181666_a( float x, float y, float z, float w )
	{
		// Float colour values are written by ChunkHelper, which also supplies the returned buffer.
		return ChunkHelper.colorFloat( this, x, y, z, w );
	}

	@Override
	public final VertexBuffer func_181669_b( int x, int y, int z, int w )
	{
		return ChunkHelper.colorInt( this, x, y, z, w );
	}

	public final VertexBuffer func_181663_c( float x, float y, float z )
	{
		throw new UnsupportedOperationException();
	}

	public final VertexBuffer func_187314_a( int x, int y )
	{
		return ChunkHelper.lightmap( this, x, y );
	}

	@Override
	public final VertexBuffer func_187315_a( double x, double y )
	{
		return ChunkHelper.tex( this, x, y );
	}

	@Override
	public final VertexBuffer func_181662_b( double x, double y, double z )
	{
		return ChunkHelper.pos( this, x, y, z );
	}

	public final ByteBuffer func_178966_f()
	{
		throw new UnsupportedOperationException();
	}

	public final VertexFormat func_178973_g()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final int func_178989_h()
	{
		throw new UnsupportedOperationException();
	}
}
