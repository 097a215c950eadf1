package miteren;

/**
 * The module a module-info class declares: its name, flags and version. The directives are not
 * kept.
 */
public final class ModuleNode extends DelegatingVisitor
{
    public String name;
    public int access;
    public String version;

    public ModuleNode(String name, int access, String version)
    {
        this.name = name;
        this.access = access;
        this.version = version;
    }
}
