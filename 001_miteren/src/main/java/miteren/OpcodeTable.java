package miteren;

/** Per-opcode flags, built by {@link PropertyValues#buildOpcodeFlags()}. */
public final class OpcodeTable
{
    /**
     * Computed once when this class is initialized, and shared by all readers.
     */
    public static final int[] opcodeFlags = PropertyValues.buildOpcodeFlags();
}
