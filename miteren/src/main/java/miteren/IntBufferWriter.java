/*
 * Fills a caller's IntBuffer in three ways: with four given ints, with sixteen matrix doubles
 * converted to float bits, or with the answer to an integer-array query sent through the source's
 * GL command queue. Every write is absolute from the current position, so the buffer's position is
 * where the caller left it afterwards; every method returns null.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class IntBufferWriter extends ValueFactory
{
	public IntBufferWriter()
	{
	}

	@Override
	public final Object convertInts( int a, int b, int c, int d, Object buffer )
	{
		IntBuffer outputBuffer = (IntBuffer)buffer;
		// Fewer than four free slots throws before anything is written.
		if( 4 > outputBuffer.remaining() )
			throw new BufferOverflowException();

		int pos = outputBuffer.position();

		outputBuffer.put( pos, a );
		outputBuffer.put( pos + 1, b );
		outputBuffer.put( pos + 2, c );
		outputBuffer.put( pos + 3, d );
		return null;
	}

	@Override
	public final Object convertDoubles( double[] matrix, int offset, Object buffer )
	{
		IntBuffer outputBuffer = (IntBuffer)buffer;
		if( 16 > outputBuffer.remaining() )
			throw new BufferOverflowException();

		int pos = outputBuffer.position();
		for( int i = 0; i < 16; ++i )
		{
			// Reads matrix[offset] through matrix[offset + 15], storing each as the int bits
			// GlCalls.toFloatBits produces.
			int v = GlCalls.toFloatBits( matrix[offset + i] );
			outputBuffer.put( pos + i, v );
		}
		return null;
	}

	@Override
	public final Object defaultValue()
	{
		return null;
	}

	@Override
	@HookAnnotation
	public final Object convert( VertexSource source, int pname, Object buffer )
	{
		IntBuffer outputBuffer = (IntBuffer)buffer;
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer out = GlCalls.beginCommand( queue, GlEnums.GL11_GET_INTEGER_ARRAY, 12 );

		out.putInt( pname );
		// The requested count is capped at both the free space and 16; for example, 10 remaining
		// asks for 10.
		out.putInt( Math.min( outputBuffer.remaining(), 16 ) );

		int pos = outputBuffer.position();

		// Blocks until the queue hands back the result buffer.
		IntBuffer in = (IntBuffer)GlCalls.awaitResult( GlCalls.submitForResult( queue ) );
		outputBuffer.put( in );
		// The relative put advanced the position, so it is restored to where the caller had it.
		outputBuffer.position( pos );
		return null;
	}
}
