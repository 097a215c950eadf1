/*
 * Holds an opcode with one int operand, emits both through visitIntInsn followed by the
 * instruction's annotations, and clones into a new node with the same annotations.
 */
package miteren;

import java.util.Map;

/**
 * An instruction with an int operand: bipush, sipush or newarray.
 */
public final class IntInsnNode extends AbstractInsn
{
    public int operand;

    public IntInsnNode(int opcode, int operand)
    {
        super(opcode);
        this.operand = operand;
    }

    @Override
    public final int getType()
    {
        // Kind code 1, the same for every IntInsnNode.
        return 1;
    }

    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitIntInsn(opcode, operand);
        AsmUtil.acceptAnnotations(this, mw);
    }

    @Override
    public final AbstractInsn clone(Map labels)
    {
        return AsmUtil.cloneAnnotations(new IntInsnNode(opcode, operand), this);
    }
}
