package miteren;

/**
 * In the method, objects of the class the key names are made as objects of the replacement, a
 * subclass of it: both the NEW and the constructor call are pointed at the replacement.
 */
final class Marker implements Patch
{
    private final String classKey;
    private final String replacement;
    private int replaced;

    public Marker(String classKey, String replacement)
    {
        this.classKey = classKey;
        this.replacement = replacement;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        boolean changed = false;
        // A constructor call is pointed at the replacement only after a NEW that was, so super
        // calls stay.
        int pending = 0;
        for (AbstractInsn insn = method.instructions.first; insn != null; insn = insn.next)
        {
            if (insn.opcode == 187 && classKey.equals(AsmUtil.mapName(((TypeInsn) insn).desc)))
            {
                ((TypeInsn) insn).desc = replacement;
                replaced++;
                pending++;
                changed = true;
            }
            else if (pending > 0 && insn.opcode == 183 && ((MethodInsn) insn).name.equals("<init>") && classKey.equals(AsmUtil.mapName(((MethodInsn) insn).owner)))
            {
                ((MethodInsn) insn).owner = replacement;
                pending--;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void reset()
    {
        replaced = 0;
    }

    @Override
    public final boolean succeeded()
    {
        return AsmUtil.checkCount(replaced, 1);
    }

    @Override
    public final String toString()
    {
        return "nw " + replacement + " " + replaced;
    }
}
