/*
 * Duplicates one stream of method visit events into two consumers: the GlWriter branch given at
 * construction and the delegate the superclass forwards to. Events that return nothing go to
 * branch and then to super, so both see the same calls in the same order. Each event that opens a
 * nested annotation visitor asks both sides for one and bundles the two in a new VisitorPair. The
 * two method-call events are routed by api level. Since the constructor fixes api at 393216,
 * visitMethodInsn reaches both sides directly, while visitMethodInsnLegacy goes to super only.
 */
package miteren;

import org.objectweb.asm.Label;
import org.objectweb.asm.Attribute;

/**
 * Forwards every event to branch first and then to the inherited chain, so both see the same
 * sequence.
 */
public final class TeeMethodVisitor extends GlWriter
{
    /**
     * Must not be null, because every forwarding method calls it without a check; only the
     * inherited delegate is checked before use.
     */
    private GlWriter branch;

    @Override
    public final void visitMaxs(int maxStack, int maxLocals)
    {
        // Every forwarding method keeps this order: branch first, then super.
        branch.visitMaxs(maxStack, maxLocals);
        super.visitMaxs(maxStack, maxLocals);
    }

    @Override
    public final void visitInvokeDynamicInsn(String name, String descriptor, MemberRef bootstrap, Object... args)
    {
        branch.visitInvokeDynamicInsn(name, descriptor, bootstrap, args);
        // The args array goes to both sides as the same instance, so a change one side makes to it
        // is seen by the other.
        super.visitInvokeDynamicInsn(name, descriptor, bootstrap, args);
    }

    @Override
    public final void visitLdcConstant(Object constant)
    {
        branch.visitLdcConstant(constant);
        super.visitLdcConstant(constant);
    }

    @Override
    public final void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end, int index)
    {
        branch.visitLocalVariable(name, descriptor, signature, start, end, index);
        super.visitLocalVariable(name, descriptor, signature, start, end, index);
    }

    @Override
    public final Visitor visitInsnAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        Visitor branchVisitor = branch.visitInsnAnnotation(typeRef, typePath, descriptor, visible);
        // The inherited delegate is null as constructed. The pair then holds null on that side and
        // only branch receives the nested events.
        Visitor chainVisitor = delegate == null ? null : delegate.visitInsnAnnotation(typeRef, typePath, descriptor, visible);
        // The pair takes the chain side first and branch second, which is the reverse of the order
        // in which the two were asked.
        return new VisitorPair(chainVisitor, branchVisitor);
    }

    @Override
    public final void visitInsn(int i)
    {
        branch.visitInsn(i);
        super.visitInsn(i);
    }

    @Override
    public final Visitor visitParameterAnnotation(int parameter, String descriptor, boolean visible)
    {
        Visitor branchVisitor = branch.visitParameterAnnotation(parameter, descriptor, visible);
        // As in every annotation event, branch is asked even when the chain side is null.
        Visitor chainVisitor = delegate == null ? null : delegate.visitParameterAnnotation(parameter, descriptor, visible);
        return new VisitorPair(chainVisitor, branchVisitor);
    }

    @Override
    public final void visitCode()
    {
        branch.visitCode();
        super.visitCode();
    }

    @Override
    public final void visitAttribute(Attribute attribute)
    {
        branch.visitAttribute(attribute);
        super.visitAttribute(attribute);
    }

    @Override
    public final void visitTableSwitchInsn(int min, int max, Label dflt, Label... labels)
    {
        // The labels varargs array is shared by both calls, not copied.
        branch.visitTableSwitchInsn(min, max, dflt, labels);
        super.visitTableSwitchInsn(min, max, dflt, labels);
    }

    private TeeMethodVisitor(GlWriter branch)
    {
        // The api value passed here is above 327680, which the two api checks below compare
        // against.
        super(393216, null);
        // Set only after the superclass constructor returns, and never reassigned in this class.
        this.branch = branch;
    }

    /**
     * The byte parameter is ignored and only selects this constructor.
     */
    public TeeMethodVisitor(GlWriter branch, byte unused)
    {
        this(branch);
    }

    @Override
    public final Visitor visitAnnotation(String descriptor, boolean visible)
    {
        Visitor branchVisitor = branch.visitAnnotation(descriptor, visible);
        Visitor chainVisitor = delegate == null ? null : delegate.visitAnnotation(descriptor, visible);
        return new VisitorPair(chainVisitor, branchVisitor);
    }

    @Override
    public final void visitTryCatchBlock(Label start, Label end, Label handler, String type)
    {
        branch.visitTryCatchBlock(start, end, handler, type);
        super.visitTryCatchBlock(start, end, handler, type);
    }

    @Override
    public final void visitMultiANewArrayInsn(String descriptor, int dims)
    {
        branch.visitMultiANewArrayInsn(descriptor, dims);
        super.visitMultiANewArrayInsn(descriptor, dims);
    }

    @Override
    public final Visitor visitTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        Visitor branchVisitor = branch.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
        Visitor chainVisitor = delegate == null ? null : delegate.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
        return new VisitorPair(chainVisitor, branchVisitor);
    }

    @Override
    public final void visitIntInsn(int i, int j)
    {
        branch.visitIntInsn(i, j);
        super.visitIntInsn(i, j);
    }

    @Override
    public final void visitLookupSwitchInsn(Label dflt, int keys[], Label labels[])
    {
        branch.visitLookupSwitchInsn(dflt, keys, labels);
        super.visitLookupSwitchInsn(dflt, keys, labels);
    }

    @Override
    public final void visitTypeInsn(int opcode, String type)
    {
        branch.visitTypeInsn(opcode, type);
        super.visitTypeInsn(opcode, type);
    }

    @Override
    public final void visitLabel(Label label)
    {
        // Both sides receive the same Label object, so labels match across the two streams by
        // identity.
        branch.visitLabel(label);
        super.visitLabel(label);
    }

    @Override
    public final void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface)
    {
        // At api 327680 or above, both sides are called directly. Below that, only the superclass
        // runs and branch is skipped.
        if (api >= 327680)
        {
            branch.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
            // Calling delegate directly skips super.visitMethodInsn, so the null check has to be
            // made here. With the null delegate the constructor sets, only branch sees the call.
            if(delegate != null)
            delegate.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        } else
        {
            // On this path branch is not called at all, so it never sees the method call.
            super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        }
    }

    @Override
    public final void visitEnd()
    {
        branch.visitEnd();
        super.visitEnd();
    }

    @Override
    public final void visitIincInsn(int var, int increment)
    {
        branch.visitIincInsn(var, increment);
        super.visitIincInsn(var, increment);
    }

    @Override
    public final void visitVarInsn(int i, int j)
    {
        branch.visitVarInsn(i, j);
        super.visitVarInsn(i, j);
    }

    @Override
    public final void visitFrame(int type, int nLocal, Object local[], int nStack, Object stack[])
    {
        branch.visitFrame(type, nLocal, local, nStack, stack);
        // The local and stack arrays go to both sides as the same instances.
        super.visitFrame(type, nLocal, local, nStack, stack);
    }

    @Override
    public final void visitMethodInsnLegacy(int opcode, String owner, String name, String descriptor)
    {
        // This is the reverse of visitMethodInsn. At api 327680 or above only the superclass runs;
        // below it, both sides are called directly.
        if (api >= 327680)
        {
            // With api set to 393216 by the constructor, this is the path taken, and branch is not
            // called here.
            super.visitMethodInsnLegacy(opcode, owner, name, descriptor);
        } else
        {
            branch.visitMethodInsnLegacy(opcode, owner, name, descriptor);
            // As on visitMethodInsn's direct path, delegate is checked because super is bypassed.
            if(delegate != null)
            delegate.visitMethodInsnLegacy(opcode, owner, name, descriptor);
        }
    }

    @Override
    public final void visitFieldInsn(int i, String s, String s1, String s2)
    {
        branch.visitFieldInsn(i, s, s1, s2);
        // Field instructions need no api check and always reach both sides.
        super.visitFieldInsn(i, s, s1, s2);
    }

    @Override
    public final void visitInsnLabel(int operation, Label label)
    {
        branch.visitInsnLabel(operation, label);
        super.visitInsnLabel(operation, label);
    }

    @Override
    public final Visitor visitTryCatchAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        Visitor branchVisitor = branch.visitTryCatchAnnotation(typeRef, typePath, descriptor, visible);
        Visitor chainVisitor = delegate == null ? null : delegate.visitTryCatchAnnotation(typeRef, typePath, descriptor, visible);
        return new VisitorPair(chainVisitor, branchVisitor);
    }

    @Override
    public final Visitor visitLocalVariableAnnotation(int typeRef, FrameTypeSignature typePath, Label start[], Label end[], int index[], String descriptor, boolean visible)
    {
        Visitor branchVisitor = branch.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, descriptor, visible);
        Visitor chainVisitor = delegate == null ? null : delegate.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, descriptor, visible);
        // The start, end and index arrays are shared by both sides. The pair holds null for the
        // chain while delegate is null.
        return new VisitorPair(chainVisitor, branchVisitor);
    }

    @Override
    public final void visitJumpInsn(int operation, Label label)
    {
        branch.visitJumpInsn(operation, label);
        super.visitJumpInsn(operation, label);
    }

    @Override
    public final void visitParameter(String name, int access)
    {
        branch.visitParameter(name, access);
        super.visitParameter(name, access);
    }

    @Override
    public final Visitor visitAnnotationDefault()
    {
        Visitor branchVisitor = branch.visitAnnotationDefault();
        Visitor chainVisitor = delegate == null ? null : delegate.visitAnnotationDefault();
        // Like the other annotation events, this returns a new VisitorPair on each call, even when
        // its chain side is null.
        return new VisitorPair(chainVisitor, branchVisitor);
    }
}
