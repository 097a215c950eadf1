package miteren;

/**
 * The caps of one texture unit that a display list being compiled has enabled or disabled.
 */
public class FlagOwner
{
    public final IntHashSet caps = new IntHashSet();
}
