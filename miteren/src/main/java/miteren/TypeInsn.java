/*
 * Instruction holding an opcode and a type descriptor; it is emitted through visitTypeInsn
 * followed by its annotations. Cloning copies both fields and the annotations and ignores the
 * label map, since it refers to no labels.
 */
package miteren;

import java.util.Map;

public final class TypeInsn extends AbstractInsn
{
    public String desc;
    
    public TypeInsn(int opcode, String type)
    {
        super(opcode);
        this.desc = type;
    }
    
    @Override
    public final int getType()
    {
        return 3;
    }
    
    @Override
    public final void accept(GlWriter mw)
    {
        mw.visitTypeInsn(opcode, desc);
        AsmUtil.acceptAnnotations(this, mw);
    }
    
    @Override
    public final AbstractInsn clone(Map labels)
    {
        return AsmUtil.cloneAnnotations(new TypeInsn(opcode, desc), this);
    }
}
