/*
 * Base method visitor in the style of ASM's MethodVisitor. Each visit is passed on to the delegate
 * when one is set and dropped otherwise, and the methods that return an annotation visitor give
 * null when there is no delegate. Subclasses override a visit to rewrite it and call super to pass
 * it on. The api level chosen at construction decides which of the two method-instruction entry
 * points carries a call. It also decides whether the annotation and parameter visits may be used
 * at all.
 */
package miteren;

import org.objectweb.asm.Label;
import org.objectweb.asm.Attribute;

/** Base method visitor; forwards every event to the delegate when one is set. */
public abstract class GlWriter
{
    /**
     * Fixed at construction and compared with 327680 (ASM5) to choose the method-instruction path
     * and to gate the newer visits.
     */
    public final int api;
    /**
     * May be null, in which case events are dropped. It is public and mutable, so subclasses can
     * detach it, as the visitors that null it after visitEnd do.
     */
    public GlWriter delegate;

    public void visitFieldInsn(int opcode, String owner, String name, String descriptor)
    {
        if (this.delegate != null)
        {
            this.delegate.visitFieldInsn(opcode, owner, name, descriptor);
        }
    }

    public void visitTableSwitchInsn(int min, int max, Label dflt, Label... labels)
    {
        if (this.delegate != null)
        {
            this.delegate.visitTableSwitchInsn(min, max, dflt, labels);
        }
    }

    /**
     * Older four-argument form. At ASM5 or above it is rerouted to the five-argument form with
     * isInterface set to opcode == 185, so a subclass overriding only that form still sees the
     * call. Below ASM5 it goes straight to the delegate's legacy form.
     */
    public void visitMethodInsnLegacy(int opcode, String owner, String name, String descriptor)
    {
        // 327680: ASM5, 185: INVOKEINTERFACE
        if (this.api >= 327680)
        {
            this.visitMethodInsn(opcode, owner, name, descriptor, opcode == 185);
        }
        else if (this.delegate != null)
        {
            this.delegate.visitMethodInsnLegacy(opcode, owner, name, descriptor);
        }
    }

    /**
     * Builds a visitor with no delegate, so its events are dropped until delegate is set.
     */
    public GlWriter(int api)
    {
        this(api, null);
    }

    /**
     * Checks the api level before storing anything: 327680 passes, while 200000 or 458752 throws
     * IllegalArgumentException.
     */
    public GlWriter(int api, GlWriter next)
    {
        // accepted range: ASM4 (262144) to ASM6 (393216)
        if (api < 262144 || api > 393216)
        {
            throw new IllegalArgumentException();
        }

        this.api = api;
        this.delegate = next;
    }

    public Visitor visitParameterAnnotation(int parameter, String descriptor, boolean visible)
    {
        if (this.delegate != null)
        {
            return this.delegate.visitParameterAnnotation(parameter, descriptor, visible);
        }

        // A null annotation visitor lets the caller skip the annotation's values.
        return null;
    }

    public void visitInvokeDynamicInsn(String name, String descriptor, MemberRef bootstrap, Object... args)
    {
        if (this.delegate != null)
        {
            this.delegate.visitInvokeDynamicInsn(name, descriptor, bootstrap, args);
        }
    }

    public void visitTypeInsn(int opcode, String type)
    {
        if (this.delegate != null)
        {
            this.delegate.visitTypeInsn(opcode, type);
        }
    }

    public void visitMultiANewArrayInsn(String descriptor, int dims)
    {
        if (this.delegate != null)
        {
            this.delegate.visitMultiANewArrayInsn(descriptor, dims);
        }
    }

    public void visitTryCatchBlock(Label start, Label end, Label handler, String type)
    {
        if (this.delegate != null)
        {
            this.delegate.visitTryCatchBlock(start, end, handler, type);
        }
    }

    public void visitInsn(int operation)
    {
        if (this.delegate != null)
        {
            this.delegate.visitInsn(operation);
        }
    }

    public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack)
    {
        if (this.delegate != null)
        {
            this.delegate.visitFrame(type, nLocal, local, nStack, stack);
        }
    }

    public void visitCode()
    {
        if (this.delegate != null)
        {
            this.delegate.visitCode();
        }
    }

    public Visitor visitInsnAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        // Type-annotation visits below ASM5 fail with a bare RuntimeException before the delegate
        // is looked at.
        if (this.api < 327680)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            return this.delegate.visitInsnAnnotation(typeRef, typePath, descriptor, visible);
        }

        return null;
    }

    public void visitIntInsn(int operation, int operand)
    {
        if (this.delegate != null)
        {
            this.delegate.visitIntInsn(operation, operand);
        }
    }

    public Visitor visitLocalVariableAnnotation(int typeRef, FrameTypeSignature typePath, Label[] start, Label[] end, int[] index, String descriptor, boolean visible)
    {
        if (this.api < 327680)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            return this.delegate.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, descriptor, visible);
        }

        return null;
    }

    public void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end, int index)
    {
        if (this.delegate != null)
        {
            this.delegate.visitLocalVariable(name, descriptor, signature, start, end, index);
        }
    }

    public void visitEnd()
    {
        if (this.delegate != null)
        {
            this.delegate.visitEnd();
        }
    }

    public void visitParameter(String name, int access)
    {
        // Like the type-annotation visits, parameter events are refused below ASM5.
        if (this.api < 327680)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            this.delegate.visitParameter(name, access);
        }
    }

    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface)
    {
        // Below ASM5, isInterface must agree with the opcode. With api 262144, opcode 183
        // (INVOKESPECIAL) and isInterface true throws. The call is then passed on through the
        // legacy form. The two forms cannot call each other in a loop, because the legacy form
        // reroutes only at ASM5 or above and this one only below.
        if (this.api < 327680)
        {
            if (isInterface != (opcode == 185))
            {
                throw new IllegalArgumentException("INVOKESPECIAL/STATIC on interfaces require ASM 5");
            }

            this.visitMethodInsnLegacy(opcode, owner, name, descriptor);

            return;
        }

        if (this.delegate != null)
        {
            this.delegate.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        }
    }

    public void visitIincInsn(int var, int increment)
    {
        if (this.delegate != null)
        {
            this.delegate.visitIincInsn(var, increment);
        }
    }

    public Visitor visitAnnotationDefault()
    {
        if (this.delegate != null)
        {
            return this.delegate.visitAnnotationDefault();
        }

        return null;
    }

    public void visitLookupSwitchInsn(Label dflt, int[] keys, Label[] labels)
    {
        if (this.delegate != null)
        {
            this.delegate.visitLookupSwitchInsn(dflt, keys, labels);
        }
    }

    public void visitVarInsn(int operation, int var)
    {
        if (this.delegate != null)
        {
            this.delegate.visitVarInsn(operation, var);
        }
    }

    public void visitAttribute(Attribute attribute)
    {
        if (this.delegate != null)
        {
            this.delegate.visitAttribute(attribute);
        }
    }

    public void visitLabel(Label label)
    {
        if (this.delegate != null)
        {
            this.delegate.visitLabel(label);
        }
    }

    public void visitLdcConstant(Object constant)
    {
        if (this.delegate != null)
        {
            this.delegate.visitLdcConstant(constant);
        }
    }

    public void visitInsnLabel(int operation, Label label)
    {
        if (this.delegate != null)
        {
            this.delegate.visitInsnLabel(operation, label);
        }
    }

    public Visitor visitAnnotation(String descriptor, boolean visible)
    {
        if (this.delegate != null)
        {
            return this.delegate.visitAnnotation(descriptor, visible);
        }

        return null;
    }

    public void visitJumpInsn(int operation, Label label)
    {
        if (this.delegate != null)
        {
            this.delegate.visitJumpInsn(operation, label);
        }
    }

    /**
     * Passed on unchanged; no subclass here recomputes the limits after rewriting instructions.
     */
    public void visitMaxs(int maxStack, int maxLocals)
    {
        if (this.delegate != null)
        {
            this.delegate.visitMaxs(maxStack, maxLocals);
        }
    }

    public Visitor visitTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        if (this.api < 327680)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            return this.delegate.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
        }

        return null;
    }

    public Visitor visitTryCatchAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        if (this.api < 327680)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            return this.delegate.visitTryCatchAnnotation(typeRef, typePath, descriptor, visible);
        }

        return null;
    }
}
