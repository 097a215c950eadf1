/*
 * Holds one invokedynamic instruction in an editable method body; accept replays it to a GlWriter
 * along with its annotations, and clone copies it.
 */
package miteren;

import java.util.Map;

/**
 * An invokedynamic instruction (opcode 186) with its bootstrap method and arguments.
 */
public final class DynamicCallInsn extends AbstractInsn
{
    public String name;
    public String desc;
    public MemberRef bsm;
    public Object[] bsmArgs;

    public DynamicCallInsn(String name, String desc, MemberRef bsm, Object... bsmArgs)
    {
        super(186);
        this.name = name;
        this.desc = desc;
        this.bsm = bsm;
        this.bsmArgs = bsmArgs;
    }

    @Override
    public final int getType()
    {
        // 6 is the type code this instruction kind reports from getType; FieldInsn reports 4.
        return 6;
    }

    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitInvokeDynamicInsn(name, desc, bsm, bsmArgs);
        AsmUtil.acceptAnnotations(this, mw);
    }

    @Override
    public final AbstractInsn clone(Map labels)
    {
        // The copy shares bsm and the same bsmArgs array as this one; labels goes unused since the
        // instruction has no label operands.
        return AsmUtil.cloneAnnotations(new DynamicCallInsn(name, desc, bsm, bsmArgs), this);
    }
}
