package miteren;

import java.util.List;

/** Class visitor that adds, for each public constructor visited, a constructor passing all its arguments on to the matching constructor of the owner class. */
final class ConstructorInjector extends ClassSink
{
    private Superclass owner;
    private ClassNodeBuilder context;

    public ConstructorInjector(Superclass superclass, ClassNodeBuilder classNode)
    {
        this.owner = superclass;
        this.context = classNode;
    }

    @Override
    public final GlWriter visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
    {
        // access & 1: ACC_PUBLIC
        if ((access & 1) != 0 && name.equals("<init>"))
        {
            // The new constructor copies the visited constructor's access, descriptor, signature
            // and exceptions exactly.
            MethodNode constructor = new MethodNode(access, name, descriptor, signature, exceptions);
            this.context.methods.add(constructor);

            // Load 'this' (25: ALOAD).
            AsmUtil.append(constructor.instructions, new InsnNode(25, 0));

            List<String> argumentTypes = AsmUtil.getArgumentDescriptors(constructor.desc);

            // Next free local slot.
            int slotIndex = 1;

            // Load arguments.
            for (String type : argumentTypes)
            {
                AsmUtil.append(constructor.instructions, new InsnNode(AsmUtil.loadOpcode(type), slotIndex));
                // Long and double take two slots. For (JI)V, the long loads from slot 1 and the
                // int from slot 3, leaving slotIndex at 4.
                slotIndex += AsmUtil.sizeOf(type);
            }

            // Invoke the owner's constructor with the same arguments (183: INVOKESPECIAL).
            AsmUtil.append(constructor.instructions, new MethodInsn(183, this.owner.superName, name, descriptor, false));

            // Return (177: RETURN).
            AsmUtil.append(constructor.instructions, new IntValueNode(177));

            // Compute stack storage requirements for this constructor: the stack holds 'this' and
            // every argument, slot for slot, as the locals do.
            constructor.maxLocals = slotIndex;
            constructor.maxStack = slotIndex;
        }

        // Always returns null, so no visited method body, including the original constructor's, is
        // passed on.
        return null;
    }
}
