package miteren;

/**
 * The module a module-info class declares: its name, flags and version. The directives are not
 * kept.
 */
public final class EnclosingMethodNode extends DelegatingVisitor
{
    public String name;
    public int access;
    public String version;

    public EnclosingMethodNode(String name, int access, String version)
    {
        this.name = name;
        this.access = access;
        this.version = version;
    }
}
