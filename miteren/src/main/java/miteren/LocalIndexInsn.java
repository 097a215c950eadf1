/*
 * Keeps the array descriptor and dimension count, emits them through visitMultiANewArrayInsn plus
 * annotations, and clones without consulting the label map.
 */
package miteren;

import java.util.Map;

/**
 * A multianewarray instruction (opcode 197): the array type and the number of dimensions.
 */
public final class LocalIndexInsn extends AbstractInsn
{
    public String desc;
    public int dims;

    public LocalIndexInsn(String desc, int dims)
    {
        // The opcode is fixed at 197, so callers pass only the descriptor and dimension count.
        super(197);
        this.desc = desc;
        this.dims = dims;
    }

    @Override
    public final int getType()
    {
        return 13;
    }

    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitMultiANewArrayInsn(desc, dims);
        AsmUtil.acceptAnnotations(this, mw);
    }

    @Override
    public final AbstractInsn clone(Map labels)
    {
        return AsmUtil.cloneAnnotations(new LocalIndexInsn(desc, dims), this);
    }
}
