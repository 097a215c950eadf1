/*
 * Rewrites the type references in a method body before passing each visit on to the wrapped
 * GlWriter. This covers frame types, LDC type constants, catch types, field and method owners and
 * descriptors, type-instruction operands, multi-array descriptors, local-variable descriptors and
 * instruction-annotation descriptors. Every rewrite uses the owning RemappingClassVisitor's
 * remapper together with its mapping.name. Member names, local-variable names and generic
 * signatures pass through unchanged.
 */
package miteren;

import org.objectweb.asm.Label;

final class RemappingVisitor extends GlWriter
{
	private RemappingClassVisitor remapper;

	@Override
	public final void visitFrame( int type, int nLocal, Object[] local, int nStack, Object[] stack )
	{
		// The local and stack arrays are remapped separately, while their counts pass unchanged.
		super.visitFrame( type, nLocal, AsmUtil.remapArray( remapper.remapper, local, remapper.mapping.name ), nStack, AsmUtil.remapArray( remapper.remapper, stack, remapper.mapping.name ) );
	}

	@Override
	public final void visitLdcConstant( Object cst )
	{
		// Constants that are not TypeKeys pass through untouched.
		if( cst instanceof TypeKey )
		{
			TypeKey typeKey = (TypeKey)cst;

			// Only TypeKeys of kind 9 or 10 are remapped; any other kind throws.
			if( typeKey.kind != 10 && typeKey.kind != 9 )
				throw new UnsupportedOperationException( "not implemented" );

			String desc = AsmUtil.describe( typeKey );
			String mapped = AsmUtil.remapTypeDesc( remapper.remapper, desc, remapper.mapping.name );

			// the mapper hands back the same instance when nothing changed
			cst = mapped == desc ? typeKey : AsmUtil.toTypeKey( mapped );
		}

		super.visitLdcConstant( cst );
	}

	@Override
	public final void visitTryCatchBlock( Label start, Label end, Label handler, String type )
	{
		// A null type marks a handler that catches everything, so it is kept as null and never
		// sent to the mapper.
		super.visitTryCatchBlock( start, end, handler, type != null ? AsmUtil.remapClassName( remapper.remapper, type, remapper.mapping.name ) : null );
	}

	@Override
	public final Visitor visitInsnAnnotation( int typeRef, FrameTypeSignature typePath, String desc, boolean visible )
	{
		return super.visitInsnAnnotation( typeRef, typePath, AsmUtil.remapTypeDesc( remapper.remapper, desc, remapper.mapping.name ), visible );
	}

	@Override
	public final void visitFieldInsn( int opcode, String owner, String name, String desc )
	{
		// The owner is mapped as a class name and the descriptor as a type descriptor; the field
		// name is kept.
		super.visitFieldInsn( opcode, AsmUtil.remapClassName( remapper.remapper, owner, remapper.mapping.name ), name, AsmUtil.remapTypeDesc( remapper.remapper, desc, remapper.mapping.name ) );
	}

	@Override
	public final void visitMethodInsn( int opcode, String owner, String name, String desc, boolean itf )
	{
		super.visitMethodInsn( opcode, AsmUtil.remapClassName( remapper.remapper, owner, remapper.mapping.name ), name, AsmUtil.remapTypeDesc( remapper.remapper, desc, remapper.mapping.name ), itf );
	}

	@Override
	public final void visitTypeInsn( int varIndex, String varType )
	{
		// The first argument passes through as is; only the type name is remapped.
		super.visitTypeInsn( varIndex, AsmUtil.remapClassName( remapper.remapper, varType, remapper.mapping.name ) );
	}

	@Override
	public final void visitMultiANewArrayInsn( String name, int value )
	{
		// The array descriptor goes through the descriptor mapper.
		super.visitMultiANewArrayInsn( AsmUtil.remapTypeDesc( remapper.remapper, name, remapper.mapping.name ), value );
	}

	/**
	 * Keeps the owning class visitor so each visit can read its current remapper and mapping.
	 */
	public RemappingVisitor( RemappingClassVisitor remapper, GlWriter another )
	{
		super( 393216, another );
		this.remapper = remapper;
	}

	@Override
	public final void visitLocalVariable( String name, String desc, String signature, Label start, Label end, int index )
	{
		// Only the descriptor is mapped; the generic signature is passed on unchanged.
		super.visitLocalVariable( name, AsmUtil.remapTypeDesc( remapper.remapper, desc, remapper.mapping.name ), signature, start, end, index );
	}
}
