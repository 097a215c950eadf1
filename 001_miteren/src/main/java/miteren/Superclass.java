package miteren;

/**
 * Makes the class extend key; its constructors are replaced by one for each public constructor of
 * key, passing the arguments on.
 */
final class Superclass extends ResettableFlag
{
    public final String key;

    public Superclass(String key)
    {
        this.key = key;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        classNode.superName = key;
        for (java.util.Iterator it = classNode.methods.iterator(); it.hasNext(); )
        {
            if (((MethodNode) it.next()).name.equals("<init>")) it.remove();
        }
        AsmBridge.read(key, new ConstructorInjector(this, classNode));
        active = true;
        return false;
    }

    @Override
    public final String toString()
    {
        return "sc " + key + " " + active;
    }
}
