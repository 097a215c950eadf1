package miteren;

import java.util.Map;

public final class IntValueNode extends AbstractInsn
{
	public IntValueNode( int i )
	{
		super( i );
	}

	@Override
	public final int getType()
	{
		return 0;
	}

	@Override
	public final AbstractInsn clone( Map map )
	{
		// Copies the node with the same opcode and its annotations; the map is not used.
		return AsmUtil.cloneAnnotations( new IntValueNode( opcode ), this );
	}

	@Override
	public final void accept( GlWriter mv )
	{
		mv.visitInsn( opcode );
		AsmUtil.acceptAnnotations( this, mv );
	}
}
