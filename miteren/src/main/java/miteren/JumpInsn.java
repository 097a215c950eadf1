package miteren;

import java.util.Map;

/**
 * A jump instruction and the label it jumps to.
 */
public final class JumpInsn extends AbstractInsn
{
    public LabelInsn label;

    public JumpInsn(int opcode, LabelInsn label)
    {
        super(opcode);
        this.label = label;
    }

    @Override
    public final int getType()
    {
        return 7;
    }

    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitJumpInsn(opcode, AsmUtil.getLabel(label));
        AsmUtil.acceptAnnotations(this, mw);
    }

    /**
     * The copy jumps to the label the map gives for this one.
     */
    @Override
    public final AbstractInsn clone(Map labels)
    {
        return AsmUtil.cloneAnnotations(new JumpInsn(opcode, AsmUtil.cloneLabel(label, labels)), this);
    }
}
