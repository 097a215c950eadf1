/*
 * Wraps another Visitor and checks each annotation value before passing it on, and throws on any
 * visit after visitEnd. Nested annotations and arrays get their own wrapper, so the checks apply
 * at every depth, each level with its own ended flag.
 */
package miteren;

/**
 * Checks the values of an annotation before passing them on, and that nothing is visited after
 * visitEnd.
 */
final class CheckedVisitor extends Visitor
{
    private boolean ended;

    public CheckedVisitor(Visitor next)
    {
        super(393216, next);
    }

    @Override
    public final void visit(String name, Object value)
    {
        checkEnd();
        // Accepts only boxed primitives, Strings, primitive arrays, and TypeKey values whose kind
        // is not 11; anything else, null included, throws.
        if (!(value instanceof Byte || value instanceof Boolean || value instanceof Character || value instanceof Short || value instanceof Integer
                || value instanceof Long || value instanceof Float || value instanceof Double || value instanceof String
                || value instanceof TypeKey && ((TypeKey) value).kind != 11 || value instanceof byte[] || value instanceof boolean[]
                || value instanceof char[] || value instanceof short[] || value instanceof int[] || value instanceof long[]
                || value instanceof float[] || value instanceof double[]))
        {
            throw new IllegalArgumentException("Invalid annotation value");
        }
        super.visit(name, value);
    }

    @Override
    public final void visitEnum(String name, String desc, String value)
    {
        checkEnd();
        AsmUtil.checkDescriptor(desc);
        // Only the constant's value is checked for null here; name is passed on unchecked.
        if (value == null) throw new IllegalArgumentException("Invalid enum value");
        super.visitEnum(name, desc, value);
    }

    @Override
    public final Visitor visitAnnotation(String name, String desc)
    {
        checkEnd();
        AsmUtil.checkDescriptor(desc);
        // Wraps the nested visitor so its values and its end are checked too, independently of
        // this visitor's state.
        return new CheckedVisitor(super.visitAnnotation(name, desc));
    }

    @Override
    public final Visitor visitArray(String name)
    {
        checkEnd();
        return new CheckedVisitor(super.visitArray(name));
    }

    @Override
    public final void visitEnd()
    {
        checkEnd();
        // Set before forwarding, so a repeated visitEnd throws even if the next visitor's visitEnd
        // failed.
        ended = true;
        super.visitEnd();
    }

    private void checkEnd()
    {
        if (ended) throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
    }
}
