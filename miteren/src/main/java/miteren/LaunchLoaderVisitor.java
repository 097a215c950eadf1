/*
 * Method visitor that retargets method-call owners and type-instruction operands naming
 * LaunchClassLoader to ForgeClassTransformer.ownerInternalName. Each rewrite sets
 * lockVisitor.flagged, so the shared class visitor knows the class was changed.
 */
package miteren;

/** Redirects references to LaunchClassLoader to {@link ForgeClassTransformer#ownerInternalName}. */
final class LaunchLoaderVisitor extends GlWriter
{
    public LaunchLoaderVisitor(LockingClassVisitor lockVisitor)
    {
        // Fixed at 393216 (ASM6), the highest level GlWriter accepts.
        super(393216);
        this.lockVisitor = lockVisitor;
    }

    private LockingClassVisitor lockVisitor;

    @Override
    public final void visitEnd()
    {
        super.visitEnd();
        // Detaches the delegate after the end has been forwarded, so no later event reaches the
        // finished method's writer.
        this.delegate = null;
    }

    @Override
    public final void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface)
    {
        if (owner.equals("net/minecraft/launchwrapper/LaunchClassLoader"))
        {
            owner = ForgeClassTransformer.ownerInternalName;
            this.lockVisitor.flagged = true;
        }

        super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
    }

    @Override
    public final void visitTypeInsn(int opcode, String type)
    {
        if (type.equals("net/minecraft/launchwrapper/LaunchClassLoader"))
        {
            type = ForgeClassTransformer.ownerInternalName;
            this.lockVisitor.flagged = true;
        }

        super.visitTypeInsn(opcode, type);
    }
}
