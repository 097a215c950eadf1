/*
 * Watches one class member's annotations as they are forwarded and, when the member ends, checks
 * whether a visible GameRegistry$ObjectHolder annotation was seen, comparing that with the state
 * recorded on the shared LockingClassVisitor. It then replays the buffered placeholder member into
 * that visitor's delegate. forwardAnnotation raises the flag and forwardEnd consumes and clears
 * it, so each member must end before the next one's annotations arrive.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class AnnotationScanner extends ForwardingVisitor
{
	private LockingClassVisitor target;
	private boolean foundObjectHolder = false;

	@Override
	public final void forwardEnd()
	{
		super.forwardEnd();

		// the ObjectHolder annotation and the member's annotated flag disagree
		if( target.objectHolderSeen && (1 & target.placeholderNode.access) != 0 && !foundObjectHolder || !target.objectHolderSeen && foundObjectHolder )
		{
			target.flagged = true;
			// Clears access bit 16 (-17 is ~16) and keeps bit 0 untouched.
			target.placeholderNode.access &= -17;

			if( target.objectHolderSeen )
			{
				if( target.placeholderNode.visibleAnnotations == null )
					target.placeholderNode.visibleAnnotations = new ArrayList( 1 );

				// Only when objectHolderSeen holds is the annotation put back, creating the list
				// on first use.
				target.placeholderNode.visibleAnnotations.add( new CollectingAnnotationVisitor( "Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;" ) );
			}
		}

		AsmUtil.acceptMember( target.placeholderNode, target.delegate );
		// Resets the flag and every placeholder field so the same node can be refilled for the
		// next member.
		foundObjectHolder = false;
		target.placeholderNode.access = 0;
		target.placeholderNode.name = target.placeholderNode.desc = "";
		target.placeholderNode.value = (Object)( target.placeholderNode.signature = null );
		target.placeholderNode.invisibleAnnotations = (List)( target.placeholderNode.visibleAnnotations = (List)( target.placeholderNode.invisibleTypeAnnotations = (List)( target.placeholderNode.visibleTypeAnnotations = (List)( target.placeholderNode.attributes = null ) ) ) );
	}

	@Override
	public final Visitor forwardAnnotation( String desc, boolean visible )
	{
		// Invisible annotations and other descriptors leave the flag alone, and every annotation
		// is still forwarded.
		if( visible && desc.equals( "Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;" ) )
			foundObjectHolder = true;

		return super.forwardAnnotation( desc, visible );
	}

	public AnnotationScanner( LockingClassVisitor member, ForwardingVisitor writer )
	{
		super( 393216, writer );
		target = member;
	}
}
