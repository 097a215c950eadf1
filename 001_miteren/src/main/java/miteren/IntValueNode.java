package miteren;

import java.util.Map;

public final class IntValueNode extends AbstractInsn
{
	public IntValueNode( int i )
	{
		super( i );
	}

	/**
	 * Takes no space in the instruction size count.
	 */
	@Override
	public final int size()
	{
		return 0;
	}

	@Override
	public final AbstractInsn remap( Map map )
	{
		// Copies the node with the same value and its attributes; the map is not used.
		return Hook.copyAttributes( new IntValueNode( value ), this );
	}

	@Override
	public final void accept( GlWriter mv )
	{
		mv.visitValue( value );
		Hook.acceptAttributes( this, mv );
	}
}
