/*
 * Adds a getter to the class being patched: each apply call counts itself and, if no method with
 * the target name and descriptor exists yet, builds one that reads the first matching field and
 * returns it.
 */
package miteren;

/**
 * Adds a public method that returns the field the key names, once; it is registered with the
 * constructors and must see count of them.
 */
final class MethodAdder implements Patch
{
    private final String fieldKey;
    private final String name;
    private final String desc;
    private final int count;
    private int seen;

    public MethodAdder(String fieldKey, String name, String desc, int count)
    {
        this.fieldKey = fieldKey;
        this.name = name;
        this.desc = desc;
        this.count = count;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        // Counted before the duplicate check, so calls after the getter exists still count toward
        // succeeded.
        seen++;
        for (Object m : classNode.methods)
        {
            if (((MethodNode) m).name.equals(name) && ((MethodNode) m).desc.equals(desc)) return false;
        }
        for (Object f : classNode.fields)
        {
            FieldNode field = (FieldNode) f;
            if (!AsmUtil.matchesMember(classNode.name, field.name, field.desc, fieldKey)) continue;
            boolean isStatic = (field.access & 0x8) != 0;
            // 0x9 is public static and 0x1 public; a static field needs no receiver.
            MethodNode getter = new MethodNode(isStatic ? 0x9 : 0x1, name, desc, null, null);
            // Opcode 25 with slot 0 loads this for the instance read with 180.
            if (!isStatic) AsmUtil.append(getter.instructions, new InsnNode(25, 0));
            AsmUtil.append(getter.instructions, new FieldInsn(isStatic ? 178 : 180, classNode.name, field.name, field.desc));
            AsmUtil.append(getter.instructions, AsmUtil.returnInsn(AsmUtil.getReturnDescriptor(desc)));
            classNode.methods.add(getter);
            return false;
        }
        // A class with no field matching the key fails the patch with this exception.
        throw new IllegalStateException("no field " + fieldKey + " in " + classNode.name);
    }

    @Override
    public final void reset()
    {
        seen = 0;
    }

    @Override
    public final boolean succeeded()
    {
        return AsmUtil.checkCount(seen, count);
    }

    @Override
    public final String toString()
    {
        return "am " + name + desc + " " + seen;
    }
}
