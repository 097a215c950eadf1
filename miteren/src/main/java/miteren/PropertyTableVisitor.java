/*
 * Method visitor used by Hook for the field_177238_c ImmutableTable field. Reads become a call to
 * getPropertyValueTable, writes are dropped, and hook.modified records that a change was made.
 */
package miteren;

/** Redirects accesses to the property value table field: reads go through <code>getPropertyValueTable()</code>, writes are dropped. */
final class PropertyTableVisitor extends GlWriter
{
    public PropertyTableVisitor(Hook hook)
    {
        super(393216);
        this.hook = hook;
    }

    private Hook hook;

    @Override
    public final void visitEnd()
    {
        super.visitEnd();
        // Detaches the delegate after the end, so no later event reaches this method's writer.
        this.delegate = null;
    }

    @Override
    public final void visitFieldInsn(int opcode, String owner, String name, String type)
    {
        if (name.equals("field_177238_c") && type.equals("Lcom/google/common/collect/ImmutableTable;"))
        {
            // 181: PUTFIELD, 88: POP2
            if (opcode == 181)
            {
                // POP2 discards the object reference and the table value that PUTFIELD would have
                // taken, so the stack stays balanced.
                super.visitInsn(88);
            }
            else
            {
                // 180: GETFIELD, 182: INVOKEVIRTUAL
                assert opcode == 180;
                // The no-argument virtual call takes the object reference and pushes the table,
                // the same stack effect as the GETFIELD it replaces.
                super.visitMethodInsn(182, owner, "getPropertyValueTable", "()" + type, false);
            }

            this.hook.modified = true;
        }
        else
        {
            super.visitFieldInsn(opcode, owner, name, type);
        }
    }
}
