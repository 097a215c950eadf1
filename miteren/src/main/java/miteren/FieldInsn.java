/*
 * Represents a field get or put in an editable instruction list: the opcode comes from the
 * superclass, owner, name and desc name the field, accept emits it to a GlWriter, and clone
 * rebuilds it.
 */
package miteren;

import java.util.Map;

/**
 * A field access instruction, with public mutable fields like MethodInsn.
 */
public final class FieldInsn extends AbstractInsn
{
    public String owner;
    public String name;
    public String desc;

    public FieldInsn(int opcode, String owner, String name, String desc)
    {
        super(opcode);
        this.owner = owner;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public final int getType()
    {
        return 4;
    }

    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitFieldInsn(opcode, owner, name, desc);
        AsmUtil.acceptAnnotations(this, mw);
    }

    @Override
    public final AbstractInsn clone(Map labels)
    {
        // labels is ignored because a field instruction refers to none; AsmUtil.cloneAnnotations
        // carries this node's annotations over to the new one.
        return AsmUtil.cloneAnnotations(new FieldInsn(opcode, owner, name, desc), this);
    }
}
