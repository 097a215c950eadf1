package miteren;

/**
 * Sends every type name and descriptor through the mapper, scoped to the current class, before
 * passing it on.
 */
final class RemappingVisitor extends GlWriter
{
	private RemapContext remapper;

	@Override
	public final void visitFrame( int type, int nLocal, Object[] local, int nStack, Object[] stack )
	{
		// Frame entries for locals and stack are remapped the same way, so they match the remapped
		// instructions.
		super.visitFrame( type, nLocal, Hook.remapArray( remapper.mapper, local, remapper.classNode.name ), nStack, Hook.remapArray( remapper.mapper, stack, remapper.classNode.name ) );
	}

	@Override
	public final void visitLdcConstant( Object cst )
	{
		if( cst instanceof TypeKey )
		{
			TypeKey typeKey = (TypeKey)cst;

			// Only sorts 9 and 10 are handled; any other class constant throws.
			if( typeKey.sort != 10 && typeKey.sort != 9 )
				throw new UnsupportedOperationException( "not implemented" );

			String desc = Hook.typeKeyText( typeKey );
			String mapped = Hook.mapDescriptor( remapper.mapper, desc, remapper.classNode.name );

			// the mapper hands back the same instance when nothing changed
			cst = mapped == desc ? typeKey : Hook.toTypeKey( mapped );
		}

		super.visitLdcConstant( cst );
	}

	@Override
	public final void visitTryCatchBlock( Label start, Label end, Label handler, String type )
	{
		// A null type is a catch-all handler and is passed on as null.
		super.visitTryCatchBlock( start, end, handler, type != null ? Hook.mapInternalName( remapper.mapper, type, remapper.classNode.name ) : null );
	}

	@Override
	public final Visitor visitTypeInsn( int typeRef, TypePath typePath, String desc, boolean visible )
	{
		return super.visitTypeInsn( typeRef, typePath, Hook.mapDescriptor( remapper.mapper, desc, remapper.classNode.name ), visible );
	}

	@Override
	public final void visitFieldInsn( int opcode, String owner, String name, String desc )
	{
		super.visitFieldInsn( opcode, Hook.mapInternalName( remapper.mapper, owner, remapper.classNode.name ), name, Hook.mapDescriptor( remapper.mapper, desc, remapper.classNode.name ) );
	}

	@Override
	public final void visitMethodInsn( int opcode, String owner, String name, String desc, boolean itf )
	{
		super.visitMethodInsn( opcode, Hook.mapInternalName( remapper.mapper, owner, remapper.classNode.name ), name, Hook.mapDescriptor( remapper.mapper, desc, remapper.classNode.name ), itf );
	}

	@Override
	public final void visitLocalVar( int varIndex, String varType )
	{
		super.visitLocalVar( varIndex, Hook.mapInternalName( remapper.mapper, varType, remapper.classNode.name ) );
	}

	@Override
	public final void visitAnnotationValue( String name, int value )
	{
		// The annotation name goes through the descriptor mapper.
		super.visitAnnotationValue( Hook.mapDescriptor( remapper.mapper, name, remapper.classNode.name ), value );
	}

	public RemappingVisitor( RemapContext remapper, GlWriter another )
	{
		super( 393216, another );
		this.remapper = remapper;
	}

	@Override
	public final void visitLocalVariable( String name, String desc, String signature, Label start, Label end, int index )
	{
		// Only the descriptor is remapped; the generic signature passes through unchanged.
		super.visitLocalVariable( name, Hook.mapDescriptor( remapper.mapper, desc, remapper.classNode.name ), signature, start, end, index );
	}
}
