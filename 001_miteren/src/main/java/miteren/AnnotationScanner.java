package miteren;

import java.util.ArrayList;
import java.util.List;

final class AnnotationScanner extends ClassVisitor
{
	private MemberContext target;
	private boolean foundObjectHolder = false;

	/**
	 * Runs once per member: fixes its ObjectHolder marking, writes it out, then clears the shared
	 * node for the next member.
	 */
	@Override
	public final void visitEnd()
	{
		super.visitEnd();

		// the ObjectHolder annotation and the member's annotated flag disagree
		if( target.annotated && (1 & target.node.access) != 0 && !foundObjectHolder || !target.annotated && foundObjectHolder )
		{
			target.modified = true;
			// Clears bit 16 of the access flags and keeps every other bit.
			target.node.access &= -17;

			if( target.annotated )
			{
				if( target.node.visibleAnnotations == null )
					target.node.visibleAnnotations = new ArrayList( 1 );

				// The annotation is only added when the member should carry it; in the other case
				// it is left in the list.
				target.node.visibleAnnotations.add( new CollectingAnnotationVisitor( Descriptors.OBJECT_HOLDER ) );
			}
		}

		Hook.acceptMember( target.node, target.sink );
		// Reset so one member's annotation never carries over to the next.
		foundObjectHolder = false;
		target.node.access = 0;
		target.node.name = target.node.desc = "";
		target.node.defaultValue = (Object)( target.node.sourceFile = target.node.signature = null );
		target.node.invisibleAnnotations = (List)( target.node.visibleAnnotations = (List)( target.node.exceptions = (List)( target.node.attributes = null ) ) );
	}

	@Override
	public final Visitor visitAnnotation( String desc, boolean visible )
	{
		// Only runtime-visible annotations count.
		if( visible && desc.equals( "Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;" ) )
			foundObjectHolder = true;

		return super.visitAnnotation( desc, visible );
	}

	public AnnotationScanner( MemberContext member, ClassVisitor writer )
	{
		// 393216 is the API level passed on to the parent visitor.
		super( 393216, writer );
		target = member;
	}
}
