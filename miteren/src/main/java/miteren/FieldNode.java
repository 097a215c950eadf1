/*
 * Builds an in-memory field from visitor callbacks: the constructor takes the field header, then
 * each forwarded annotation, type annotation or attribute is appended to its own list. The lists
 * start null and are created with capacity 1 on first use, so a field without them holds no list.
 * The annotation visitors returned are the stored nodes themselves, so whatever is visited into
 * them afterwards ends up in this field.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Attribute;

/**
 * A field: what visitField gives, and the annotations and attributes visited after it.
 */
public class FieldNode extends ForwardingVisitor
{
    public int access;
    public String name;
    public String desc;
    public String signature;
    public Object value;
    public List visibleAnnotations;
    public List invisibleAnnotations;
    public List visibleTypeAnnotations;
    public List invisibleTypeAnnotations;
    public List attributes;

    /**
     * FieldInitializer calls this with null for both signature and value.
     */
    public FieldNode(int access, String name, String desc, String signature, Object value)
    {
        this.access = access;
        this.name = name;
        this.desc = desc;
        this.signature = signature;
        this.value = value;
    }

    /**
     * The byte parameter only selects this constructor.
     */
    public FieldNode(int access, String name, String desc, String signature, Object value, byte b)
    {
        this(access, name, desc, signature, value);
    }

    @Override
    public final Visitor forwardAnnotation(String descriptor, boolean visible)
    {
        // The node is stored before its contents are visited; the caller fills it through the
        // returned visitor.
        CollectingAnnotationVisitor annotation = new CollectingAnnotationVisitor(descriptor);
        if (visible)
        {
            if (visibleAnnotations == null) visibleAnnotations = new ArrayList(1);
            visibleAnnotations.add(annotation);
        }
        else
        {
            if (invisibleAnnotations == null) invisibleAnnotations = new ArrayList(1);
            invisibleAnnotations.add(annotation);
        }
        return annotation;
    }

    @Override
    public final Visitor forwardTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        // Type annotations keep typeRef and typePath alongside the descriptor, and are filled
        // through the returned visitor like plain ones.
        TypeAnnotationNode annotation = new TypeAnnotationNode(typeRef, typePath, descriptor);
        if (visible)
        {
            if (visibleTypeAnnotations == null) visibleTypeAnnotations = new ArrayList(1);
            visibleTypeAnnotations.add(annotation);
        }
        else
        {
            if (invisibleTypeAnnotations == null) invisibleTypeAnnotations = new ArrayList(1);
            invisibleTypeAnnotations.add(annotation);
        }
        return annotation;
    }

    @Override
    public final void forwardAttribute(Attribute attribute)
    {
        // Attributes are kept as given, in arrival order.
        if (attributes == null) attributes = new ArrayList(1);
        attributes.add(attribute);
    }

    /**
     * Nothing is left to finish, since every callback has already stored its data.
     */
    @Override
    public final void forwardEnd()
    {
    }
}
