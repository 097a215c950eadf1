/*
 * Fans every annotation event out to two visitors, so both see the same stream. Nested annotations
 * and arrays are handled by pairing the child visitors each side returns.
 */
package miteren;

/**
 * Hands every annotation event to both visitors; a null one is skipped.
 */
final class VisitorPair extends Visitor
{
    private final Visitor first;
    private final Visitor second;

    public VisitorPair(Visitor first, Visitor second)
    {
        super(393216);
        this.first = first;
        this.second = second;
    }

    @Override
    public final void visit(String name, Object value)
    {
        if (first != null) first.visit(name, value);
        if (second != null) second.visit(name, value);
    }

    @Override
    public final void visitEnum(String name, String desc, String value)
    {
        if (first != null) first.visitEnum(name, desc, value);
        if (second != null) second.visitEnum(name, desc, value);
    }

    @Override
    public final Visitor visitAnnotation(String name, String desc)
    {
        // A nested annotation gets a new pair built from the two sides' child visitors. A side
        // that is null, or that returned null here, stays null in the new pair and is skipped from
        // then on.
        return new VisitorPair(first != null ? first.visitAnnotation(name, desc) : null, second != null ? second.visitAnnotation(name, desc) : null);
    }

    @Override
    public final Visitor visitArray(String desc)
    {
        return new VisitorPair(first != null ? first.visitArray(desc) : null, second != null ? second.visitArray(desc) : null);
    }

    @Override
    public final void visitEnd()
    {
        // Like every other event, the end goes to the first side before the second.
        if (first != null) first.visitEnd();
        if (second != null) second.visitEnd();
    }
}
