package miteren.launch;

/**
 * Describes the origin of a class.
 *
 * <p>
 *     Distinguishes between classes that are from {@link #FC MiteRen itself}, from some {@link #LIBRARY library},
 *     from {@link #MC Minecraft itself}, from some {@link #MISSING missing} library or from {@link #MISC something else}.
 * </p>
 */
public final class Origin
{
    /**
     * Origin for FC classes
     */
    public static final Origin FC = new Origin("fc");

    /**
     * Origin for library classes
     */
    public static final Origin LIBRARY = new Origin("library");

    /**
     * Origin for MC classes
     */
    public static final Origin MC = new Origin("mc");

    /**
     * Origin for misc classes
     */
    public static final Origin MISC = new Origin("misc");

    /**
     * Origin for missing classes
     */
    public static final Origin MISSING = new Origin("missing");

    /**
     * Returned by toString, so it is the only text that tells origins apart in output.
     */
    private String label;

    /**
     * Private so the five constants are the only instances, and identity comparison is enough.
     */
    private Origin(final String label)
    {
        this.label = label;
    }

    @Override
    public final String toString()
    {
        return this.label;
    }
}
