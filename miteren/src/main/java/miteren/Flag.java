/*
 * A patch that forces or clears a class's final bit and marks itself active once it has run.
 */
package miteren;

/**
 * Sets whether the class is final.
 */
final class Flag extends ResettableFlag
{
    private final boolean isFinal;

    public Flag(boolean isFinal)
    {
        this.isFinal = isFinal;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        // 0x10 is the final flag; e.g. access 0x21 becomes 0x31 when isFinal and stays 0x21
        // otherwise.
        classNode.access = isFinal ? classNode.access | 0x10 : classNode.access & ~0x10;
        active = true;
        return false;
    }

    @Override
    public final String toString()
    {
        return "cf " + isFinal + " " + active;
    }
}
