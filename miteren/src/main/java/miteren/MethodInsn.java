/*
 * Method call instruction holding its opcode, owner, name, descriptor and interface flag. It can
 * be copied through clone and replayed to a GlWriter through accept. Fields are public and
 * mutable, which lets patches retarget a call in place.
 */
package miteren;

import java.util.Map;

public final class MethodInsn extends AbstractInsn {
    public String name;
    public String desc;
    public String owner;
    public boolean isInterface;

    public MethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean isInterfaceMethod) {
        super(opcode);
        this.owner = owner;
        this.name = name;
        this.desc = descriptor;
        this.isInterface = isInterfaceMethod;
    }

    public MethodInsn(final int opcode, final String owner, final String name, final String descriptor) {
        // 185 = INVOKEINTERFACE
        this(opcode, owner, name, descriptor, opcode == 185);
    }

    @Override
    public final AbstractInsn clone(final Map clonedLabels) {
        // The label map is not used, since this instruction holds no labels.
        return new MethodInsn(opcode, owner, name, desc, isInterface);
    }

    @Override
    public final void accept(final GlWriter methodVisitor) {
        methodVisitor.visitMethodInsn(opcode, owner, name, desc, isInterface);
        // Annotations are passed after the call is visited, against the same visitor.
        AsmUtil.acceptAnnotations(this, methodVisitor);
    }

    @Override
    public final int getType() {
        return 5;
    }
}
