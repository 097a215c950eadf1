/*
 * Replays its variable instruction into a GlWriter through visitVarInsn and then its annotations,
 * and clones into a fresh node that carries the same annotations.
 */
package miteren;

import java.util.Map;

/**
 * A local variable instruction: opcode and variable index.
 */
public final class InsnNode extends AbstractInsn
{
    public int var;

    public InsnNode(int opcode, int var)
    {
        super(opcode);
        this.var = var;
    }

    @Override
    public final int getType()
    {
        return 2;
    }

    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitVarInsn(opcode, var);
        AsmUtil.acceptAnnotations(this, mw);
    }

    @Override
    public final AbstractInsn clone(Map labels)
    {
        // The labels map is not consulted, since this instruction refers to no label.
        return AsmUtil.cloneAnnotations(new InsnNode(opcode, var), this);
    }
}
