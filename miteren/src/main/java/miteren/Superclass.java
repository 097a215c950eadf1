package miteren;

/**
 * Makes the class extend superName; its constructors are replaced by one for each public
 * constructor of superName, passing the arguments on.
 */
final class Superclass extends ResettableFlag
{
    public final String superName;

    public Superclass(String superName)
    {
        this.superName = superName;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        classNode.superName = superName;
        for (java.util.Iterator it = classNode.methods.iterator(); it.hasNext(); )
        {
            if (((MethodNode) it.next()).name.equals("<init>")) it.remove();
        }
        AsmBridge.read(superName, new ConstructorInjector(this, classNode));
        active = true;
        return false;
    }

    @Override
    public final String toString()
    {
        return "sc " + superName + " " + active;
    }
}
