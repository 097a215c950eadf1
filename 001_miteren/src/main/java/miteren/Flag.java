package miteren;

/**
 * Sets whether the class is final.
 */
final class Flag implements Patch
{
    private final boolean isFinal;
    private boolean applied;

    public Flag(boolean isFinal)
    {
        this.isFinal = isFinal;
    }

    @Override
    public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
    {
        classNode.access = isFinal ? classNode.access | 0x10 : classNode.access & ~0x10;
        applied = true;
        return false;
    }

    @Override
    public final void reset()
    {
        applied = false;
    }

    @Override
    public final boolean isRemoved()
    {
        return applied;
    }

    @Override
    public final String toString()
    {
        return "cf " + isFinal + " " + applied;
    }
}
