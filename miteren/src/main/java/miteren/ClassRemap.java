package miteren;

import java.util.Collections;
import java.util.Map;

/**
 * Puts the mod's class source in place of the class it is registered for: the source's name
 * becomes that class's name, and renames maps the other names the source refers to. The class
 * keeps its own name, super class and interfaces; its fields and methods become the source's.
 */
final class ClassRemap extends ResettableFlag
{
    public final String source;
    public final Map renames;

    public ClassRemap(String source)
    {
        this(source, Collections.emptyMap());
    }

    public ClassRemap(String source, Map renames)
    {
        this.source = source;
        this.renames = renames;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        ClassNodeBuilder copy = new ClassNodeBuilder((byte) 0);
        AsmBridge.read(source, new RemappingClassVisitor(this, copy, classNode));
        classNode.fields.clear();
        classNode.fields.addAll(copy.fields);
        classNode.methods.clear();
        classNode.methods.addAll(copy.methods);
        active = true;
        return false;
    }

    @Override
    public final String toString()
    {
        return "cr " + source + " " + active;
    }
}
