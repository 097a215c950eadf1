/*
 * Forwarding visitor that checks each event before passing it on. Each event first calls
 * AsmUtil.checkVisitable. Annotation descriptors are validated, and the visitors returned for
 * annotations are wrapped in CheckedVisitor, so their own events are checked too. The visited flag
 * is set when the end event arrives.
 */
package miteren;

import org.objectweb.asm.Attribute;

/** Forwarding visitor that validates its calls and arguments before passing them on. */
public class TypeAnnotationChecker extends ForwardingVisitor
{
    public TypeAnnotationChecker(ForwardingVisitor parent)
    {
        super(393216, parent);

        // Any subclass throws here, so only exact instances of this class exist.
        if (this.getClass() != TypeAnnotationChecker.class)
        {
            throw new IllegalStateException();
        }
    }

    public boolean visited;

    @Override
    public final void forwardEnd()
    {
        AsmUtil.checkVisitable(this);
        // Set after the check and before forwarding, so the end event is recorded even if a later
        // forward fails.
        this.visited = true;
        super.forwardEnd();
    }

    @Override
    public final Visitor forwardAnnotation(String descriptor, boolean visible)
    {
        AsmUtil.checkVisitable(this);
        AsmUtil.checkDescriptor(descriptor);
        return new CheckedVisitor(super.forwardAnnotation(descriptor, visible));
    }

    @Override
    public final Visitor forwardTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        AsmUtil.checkVisitable(this);
        int sort;

        // The sort is the top byte of typeRef. 0x13000000 passes, while 0x14000000 throws with the
        // message ending "0x14".
        if ((sort = (typeRef >>> 24)) != 0x13)
        {
            throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
        }

        AsmUtil.checkTypeRef(typeRef, typePath);
        AsmUtil.checkDescriptor(descriptor);
        return new CheckedVisitor(super.forwardTypeAnnotation(typeRef, typePath, descriptor, visible));
    }

    @Override
    public final void forwardAttribute(Attribute attribute)
    {
        AsmUtil.checkVisitable(this);

        if (attribute == null)
        {
            // A null attribute is refused with a message, rather than being passed on.
            throw new IllegalArgumentException("Invalid attribute (must not be null)");
        }

        super.forwardAttribute(attribute);
    }
}
