/*
 * Works as a Patch on one method at a time: apply first resolves or adds the target field, then
 * inserts a hook call and field store before each void return of the method. succeeded compares
 * the count of insertions with 1 through AsmUtil.checkCount, and reset clears that count between
 * runs.
 */
package miteren;

import java.util.ListIterator;

/**
 * In each constructor, before it returns, sets the field the FieldInsn's key names (adding it,
 * of the given type, when the class has none) to what the hook returns for this object.
 */
final class FieldInitializer implements Patch
{
    private final String hook;
    private final FieldInsn field;
    private final String desc;
    private int set;

    public FieldInitializer(String hook, FieldInsn field, String desc)
    {
        this.hook = hook;
        this.field = field;
        this.desc = desc;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        String name = null;
        for (Object f : classNode.fields)
        {
            FieldNode existing = (FieldNode) f;
            // The loop keeps going, so if several fields match, the last one's name is used.
            if (AsmUtil.matchesMember(classNode.name, existing.name, existing.desc, field.name)) name = existing.name;
        }
        // With no match, the field is added as public (0x1) under the key's own name.
        if (name == null)
        {
            name = field.name;
            classNode.fields.add(new FieldNode(0x1, name, desc, null, null));
        }
        boolean changed = false;
        for (ListIterator it = AsmUtil.listIterator(method.instructions, 0); it.hasNext(); )
        {
            // 177 is the void return opcode; all other instructions are passed over.
            if (((AbstractInsn) it.next()).opcode != 177) continue;
            // Stepping back puts the cursor before the return, so the adds below land ahead of it.
            it.previous();
            // Two loads of local 0: one is the hook's argument, the other is the object the field
            // store writes to.
            it.add(new InsnNode(25, 0));
            it.add(new InsnNode(25, 0));
            it.add(AsmUtil.staticCall(hook, "(L" + classNode.name + ";)" + desc));
            it.add(new FieldInsn(field.opcode, classNode.name, name, desc));
            // Moving past the return again stops the loop from finding that same return a second
            // time.
            it.next();
            set++;
            changed = true;
        }
        // The inserted code holds at most two values at once, so maxStack is raised to at least 2.
        method.maxStack = Math.max(method.maxStack, 2);
        return changed;
    }

    @Override
    public final void reset()
    {
        set = 0;
    }

    @Override
    public final boolean succeeded()
    {
        return AsmUtil.checkCount(set, 1);
    }

    @Override
    public final String toString()
    {
        return "fi " + hook + " " + set;
    }
}
