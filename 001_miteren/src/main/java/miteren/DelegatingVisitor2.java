/*
 * Sends each method-visit event to two targets. Most overrides first pass the event to delegate4,
 * the visitor given at construction, and then to the superclass's version. The annotation events
 * instead call the inherited delegate field directly and wrap both returned visitors in a
 * VisitorPair, so nested annotation values are offered to both sides. The two method-call events
 * choose their path by comparing api with 327680. Because delegate4 is called first in every
 * paired override, it always sees an event before the inherited path does.
 */
package miteren;

import org.objectweb.asm.Label;
import org.objectweb.asm.Attribute;

public final class DelegatingVisitor2 extends GlWriter
{
    /**
     * The second target. It is dereferenced without a null check in every forwarding override, so
     * it must be non-null before any visit call.
     */
    private GlWriter delegate4;

    @Override
    public final void visitMaxs(int i, int j)
    {
        delegate4.visitMaxs(i, j);
        super.visitMaxs(i, j);
    }

    @Override
    public final void visitInvokeDynamicInsn(String s, String s1, MemberRef handle, Object... args)
    {
        delegate4.visitInvokeDynamicInsn(s, s1, handle, args);
        // args is handed on as the same array to both sides, so any element change made by
        // delegate4 is seen by the superclass call; the label and key arrays of the two switch
        // events are shared in the same way.
        super.visitInvokeDynamicInsn(s, s1, handle, args);
    }

    @Override
    public final void visitLdcConstant(Object obj)
    {
        delegate4.visitLdcConstant(obj);
        super.visitLdcConstant(obj);
    }

    @Override
    public final void visitLocalVariable(String s, String s1, String s2, Label label, Label label1, int i)
    {
        delegate4.visitLocalVariable(s, s1, s2, label, label1, i);
        super.visitLocalVariable(s, s1, s2, label, label1, i);
    }

    @Override
    public final Visitor visitInsnAnnotation(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        Visitor m = delegate4.visitInsnAnnotation(i, typepath, s, flag);
        // When delegate is null, the pair is built with null in its first slot and delegate4's
        // visitor in the second. This is the reverse of the call order, so code reading the pair
        // must not assume slot order matches call order.
        Visitor ibytevisitor = delegate == null ? null : delegate.visitInsnAnnotation(i, typepath, s, flag);
        return new VisitorPair(ibytevisitor, m);
    }

    @Override
    public final void visitInsn(int i)
    {
        delegate4.visitInsn(i);
        super.visitInsn(i);
    }

    @Override
    public final Visitor visitParameterAnnotation(int i, String s, boolean flag)
    {
        Visitor m = delegate4.visitParameterAnnotation(i, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.visitParameterAnnotation(i, s, flag);
        return new VisitorPair(ibytevisitor, m);
    }

    @Override
    public final void visitCode()
    {
        delegate4.visitCode();
        super.visitCode();
    }

    @Override
    public final void visitAttribute(Attribute annotationnode)
    {
        delegate4.visitAttribute(annotationnode);
        super.visitAttribute(annotationnode);
    }

    @Override
    public final void visitTableSwitchInsn(int i, int j, Label label, Label... alabel)
    {
        delegate4.visitTableSwitchInsn(i, j, label, alabel);
        super.visitTableSwitchInsn(i, j, label, alabel);
    }

    /**
     * Passes 393216 as the first superclass argument and null as the second. delegate4 is assigned
     * only after the superclass constructor returns, so any visit made from inside that
     * constructor would find it null.
     */
    private DelegatingVisitor2(GlWriter m)
    {
        super(393216, null);
        delegate4 = m;
    }

    /**
     * The byte argument is ignored; this public overload exists only to reach the private
     * constructor.
     */
    public DelegatingVisitor2(GlWriter m, byte byte0)
    {
        this(m);
    }

    @Override
    public final Visitor visitAnnotation(String s, boolean flag)
    {
        Visitor m = delegate4.visitAnnotation(s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.visitAnnotation(s, flag);
        return new VisitorPair(ibytevisitor, m);
    }

    @Override
    public final void visitTryCatchBlock(Label label, Label label1, Label label2, String s)
    {
        delegate4.visitTryCatchBlock(label, label1, label2, s);
        super.visitTryCatchBlock(label, label1, label2, s);
    }

    @Override
    public final void visitMultiANewArrayInsn(String s, int i)
    {
        delegate4.visitMultiANewArrayInsn(s, i);
        super.visitMultiANewArrayInsn(s, i);
    }

    @Override
    public final Visitor visitTypeAnnotation(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        Visitor m = delegate4.visitTypeAnnotation(i, typepath, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.visitTypeAnnotation(i, typepath, s, flag);
        return new VisitorPair(ibytevisitor, m);
    }

    @Override
    public final void visitIntInsn(int i, int j)
    {
        delegate4.visitIntInsn(i, j);
        super.visitIntInsn(i, j);
    }

    @Override
    public final void visitLookupSwitchInsn(Label label, int ai[], Label alabel[])
    {
        delegate4.visitLookupSwitchInsn(label, ai, alabel);
        super.visitLookupSwitchInsn(label, ai, alabel);
    }

    @Override
    public final void visitTypeInsn(int i, String s)
    {
        delegate4.visitTypeInsn(i, s);
        super.visitTypeInsn(i, s);
    }

    @Override
    public final void visitLabel(Label label)
    {
        delegate4.visitLabel(label);
        super.visitLabel(label);
    }

    @Override
    public final void visitMethodInsn(int i, String s, String s1, String s2, boolean flag)
    {
        // At api 327680 or above, delegate4 and then delegate, if present, get the five-argument
        // call directly, and the superclass is skipped. Below that level, only the superclass
        // version runs, so delegate4 is not called from here.
        if (api >= 327680)
        {
            delegate4.visitMethodInsn(i, s, s1, s2, flag);
            if(delegate != null)
            delegate.visitMethodInsn(i, s, s1, s2, flag);
        } else
        {
            super.visitMethodInsn(i, s, s1, s2, flag);
        }
    }

    @Override
    public final void visitEnd()
    {
        // delegate4 is ended before the superclass, so any work it does on visitEnd finishes
        // before the inherited path sees the end.
        delegate4.visitEnd();
        super.visitEnd();
    }

    @Override
    public final void visitIincInsn(int i, int j)
    {
        delegate4.visitIincInsn(i, j);
        super.visitIincInsn(i, j);
    }

    @Override
    public final void visitVarInsn(int i, int j)
    {
        delegate4.visitVarInsn(i, j);
        super.visitVarInsn(i, j);
    }

    @Override
    public final void visitFrame(int i, int j, Object aobj[], int k, Object aobj1[])
    {
        delegate4.visitFrame(i, j, aobj, k, aobj1);
        super.visitFrame(i, j, aobj, k, aobj1);
    }

    @Override
    public final void visitMethodInsnLegacy(int i, String s, String s1, String s2)
    {
        // This is the reverse of visitMethodInsn. At api 327680 or above only the superclass runs;
        // below it, both sides are called directly.
        if (api >= 327680)
        {
            super.visitMethodInsnLegacy(i, s, s1, s2);
        } else
        {
            delegate4.visitMethodInsnLegacy(i, s, s1, s2);
            if(delegate != null)
            delegate.visitMethodInsnLegacy(i, s, s1, s2);
        }
    }

    @Override
    public final void visitFieldInsn(int i, String s, String s1, String s2)
    {
        delegate4.visitFieldInsn(i, s, s1, s2);
        super.visitFieldInsn(i, s, s1, s2);
    }

    @Override
    public final void visitInsnLabel(int i, Label label)
    {
        delegate4.visitInsnLabel(i, label);
        super.visitInsnLabel(i, label);
    }

    @Override
    public final Visitor visitTryCatchAnnotation(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        Visitor m = delegate4.visitTryCatchAnnotation(i, typepath, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.visitTryCatchAnnotation(i, typepath, s, flag);
        return new VisitorPair(ibytevisitor, m);
    }

    @Override
    public final Visitor visitLocalVariableAnnotation(int i, FrameTypeSignature typepath, Label alabel[], Label alabel1[], int ai[], String s, boolean flag)
    {
        Visitor m = delegate4.visitLocalVariableAnnotation(i, typepath, alabel, alabel1, ai, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.visitLocalVariableAnnotation(i, typepath, alabel, alabel1, ai, s, flag);
        return new VisitorPair(ibytevisitor, m);
    }

    @Override
    public final void visitJumpInsn(int i, Label label)
    {
        delegate4.visitJumpInsn(i, label);
        super.visitJumpInsn(i, label);
    }

    @Override
    public final void visitParameter(String s, int i)
    {
        delegate4.visitParameter(s, i);
        super.visitParameter(s, i);
    }

    @Override
    public final Visitor visitAnnotationDefault()
    {
        Visitor m = delegate4.visitAnnotationDefault();
        Visitor ibytevisitor = delegate == null ? null : delegate.visitAnnotationDefault();
        return new VisitorPair(ibytevisitor, m);
    }
}
