package miteren;

/** The 32 chat colours as 0xRRGGBB, built by {@link PropertyValues#buildColorTable()}. */
public final class OpcodeTable
{
    /**
     * Computed once when this class is initialized, and shared by all readers.
     */
    public static final int[] colors = PropertyValues.buildColorTable();
}
