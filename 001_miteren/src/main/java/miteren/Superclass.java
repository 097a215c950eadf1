package miteren;

import java.io.IOException;
import java.nio.ByteBuffer;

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
        classNode.moduleName = key;
        for (java.util.Iterator it = classNode.methods.iterator(); it.hasNext(); )
        {
            if (((MethodNode) it.next()).name.equals("<init>")) it.remove();
        }
        try
        {
            byte[] bytes = AsmBridge.classBytes(Thread.currentThread().getContextClassLoader(), key);
            if (bytes == null) throw new IllegalStateException("can't find " + key);
            AsmUtil.accept(AsmUtil.toClassReader(ByteBuffer.wrap(bytes)), new ConstructorInjector(this, classNode), 0);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("can't read " + key, ex);
        }
        active = true;
        return false;
    }

    @Override
    public final String toString()
    {
        return "sc " + key + " " + active;
    }
}
