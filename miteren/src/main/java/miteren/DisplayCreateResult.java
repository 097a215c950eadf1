package miteren;

/**
 * The GL thread's answer to Display.create: the new context's info.
 */
public class DisplayCreateResult
{
    public final GlInfo info;

    public DisplayCreateResult(GlInfo info)
    {
        this.info = info;
    }
}
