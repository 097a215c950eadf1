package miteren;

/**
 * Forwards every event to delegate4 first and then to the inherited chain, so both see the same
 * sequence.
 */
public final class DelegatingVisitor2 extends GlWriter
{
    private DelegateVisitor delegate4;

    @Override
    public final void visitMax(int i, int j)
    {
        // Every forwarding method keeps this order: delegate4 first, then super.
        delegate4.visitMax(i, j);
        super.visitMax(i, j);
    }

    @Override
    public final void visitBootstrap(String s, String s1, MemberRef handle, Object... args)
    {
        delegate4.visitBootstrap(s, s1, handle, args);
        super.visitBootstrap(s, s1, handle, args);
    }

    @Override
    public final void visitConstant(Object obj)
    {
        delegate4.visitConstant(obj);
        super.visitConstant(obj);
    }

    @Override
    public final void visitLocalRange(String s, String s1, String s2, Label label, Label label1, int i)
    {
        delegate4.visitLocalRange(s, s1, s2, label, label1, i);
        super.visitLocalRange(s, s1, s2, label, label1, i);
    }

    @Override
    public final Visitor beginBranch(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        DelegateVisitor m = delegate4.beginBranch(i, typepath, s, flag);
        // The inherited delegate is null as constructed. The pair then holds null on that side and
        // only delegate4 receives the nested events.
        Visitor ibytevisitor = delegate == null ? null : delegate.beginBranch(i, typepath, s, flag);
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }

    @Override
    public final void visitInsn(int i)
    {
        delegate4.visitInsn(i);
        super.visitInsn(i);
    }

    @Override
    public final Visitor beginNamed(int i, String s, boolean flag)
    {
        DelegateVisitor m = delegate4.beginNamed(i, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.beginNamed(i, s, flag);
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }

    @Override
    public final void visitEndClass()
    {
        // The end-of-class event goes only to the superclass. delegate4 never sees it.
        super.visitEndClass();
    }

    @Override
    public final void visitAnnotationRef(AttributeNode annotationnode)
    {
        delegate4.visitAnnotationRef(annotationnode);
        super.visitAnnotationRef(annotationnode);
    }

    @Override
    public final void visitInvokeSite(int i, int j, Label label, Label... alabel)
    {
        // delegate4 receives this call without j; only the superclass gets all four arguments.
        delegate4.visitInvokeSite(i, label, alabel);
        super.visitInvokeSite(i, j, label, alabel);
    }

    private DelegatingVisitor2(DelegateVisitor m)
    {
        // The api value passed here is above 327680, which the two api checks below compare
        // against.
        super(393216, null);
        delegate4 = m;
    }

    /**
     * The byte parameter is ignored and only selects this constructor.
     */
    public DelegatingVisitor2(DelegateVisitor m, byte byte0)
    {
        this(m);
    }

    @Override
    public final Visitor beginNamedFlag(String s, boolean flag)
    {
        DelegateVisitor m = delegate4.beginNamedFlag(s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.beginNamedFlag(s, flag);
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }

    @Override
    public final void visitTripleLabel(Label label, Label label1, Label label2, String s)
    {
        delegate4.visitTripleLabel(label, label1, label2, s);
        super.visitTripleLabel(label, label1, label2, s);
    }

    @Override
    public final void visitNamedCount(String s, int i)
    {
        delegate4.visitNamedCount(s, i);
        super.visitNamedCount(s, i);
    }

    @Override
    public final Visitor beginSub(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        DelegateVisitor m = delegate4.beginSub(i, typepath, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.beginSub(i, typepath, s, flag);
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }

    @Override
    public final void visitIntInsn(int i, int j)
    {
        delegate4.visitIntInsn(i, j);
        super.visitIntInsn(i, j);
    }

    @Override
    public final void visitHandleArgs(Label label, int ai[], Label alabel[])
    {
        delegate4.visitHandleArgs(label, ai, alabel);
        super.visitHandleArgs(label, ai, alabel);
    }

    @Override
    public final void visitStringPair(int i, String s)
    {
        delegate4.visitStringPair(i, s);
        super.visitStringPair(i, s);
    }

    @Override
    public final void visitType(Label label)
    {
        delegate4.visitType(label);
        super.visitType(label);
    }

    @Override
    public final void visitModuleInfo(int i, String s, String s1, String s2, boolean flag)
    {
        // At api 327680 or above, both sides are called directly. Below that, only the superclass
        // runs and delegate4 is skipped.
        if (api >= 327680)
        {
            delegate4.visitModuleInfo(i, s, s1, s2, flag);
            if(delegate != null)
            delegate.visitModuleInfo(i, s, s1, s2, flag);
        } else
        {
            super.visitModuleInfo(i, s, s1, s2, flag);
        }
    }

    @Override
    public final void visitEnd()
    {
        super.visitEnd();
    }

    @Override
    public final void visitSize(int i, int j)
    {
        delegate4.visitSize(i, j);
        super.visitSize(i, j);
    }

    @Override
    public final void visitVarInsn(int i, int j)
    {
        delegate4.visitVarInsn(i, j);
        super.visitVarInsn(i, j);
    }

    @Override
    public final void visitFrameState(int i, int j, Object aobj[], int k, Object aobj1[])
    {
        delegate4.visitFrameState(i, j, aobj, k, aobj1);
        super.visitFrameState(i, j, aobj, k, aobj1);
    }

    @Override
    public final void visitDescriptorOpt(int i, String s, String s1, String s2)
    {
        // This is the reverse of visitModuleInfo. At api 327680 or above only the superclass runs;
        // below it, both sides are called directly.
        if (api >= 327680)
        {
            super.visitDescriptorOpt(i, s, s1, s2);
        } else
        {
            delegate4.visitDescriptorOpt(i, s, s1, s2);
            if(delegate != null)
            delegate.visitDescriptorOpt(i, s, s1, s2);
        }
    }

    @Override
    public final void visitFieldInsn(int i, String s, String s1, String s2)
    {
        delegate4.visitFieldInsn(i, s, s1, s2);
        super.visitFieldInsn(i, s, s1, s2);
    }

    @Override
    public final void visitNumberSlot(int i, Label label)
    {
        delegate4.visitNumberSlot(i, label);
        super.visitNumberSlot(i, label);
    }

    @Override
    public final Visitor beginAlt(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        DelegateVisitor m = delegate4.beginAlt(i, typepath, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.beginAlt(i, typepath, s, flag);
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }

    @Override
    public final Visitor beginWide(int i, FrameTypeSignature typepath, Label alabel[], Label alabel1[], int ai[], String s, boolean flag)
    {
        DelegateVisitor m = delegate4.beginWide(i, typepath, alabel, alabel1, ai, s, flag);
        Visitor ibytevisitor = delegate == null ? null : delegate.beginWide(i, typepath, alabel, alabel1, ai, s, flag);
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }

    @Override
    public final void visitIndexed(int i, Label label)
    {
        delegate4.visitIndexed(i, label);
        super.visitIndexed(i, label);
    }

    @Override
    public final void visitNameValue(String s, int i)
    {
        delegate4.visitNameValue(s, i);
        super.visitNameValue(s, i);
    }

    @Override
    public final Visitor openChild()
    {
        DelegateVisitor m = delegate4.openChild();
        Visitor ibytevisitor = delegate == null ? null : delegate.openChild();
        return (Visitor) (new VisitorPair(ibytevisitor, m));
    }
}
