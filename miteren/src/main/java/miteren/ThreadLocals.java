package miteren;

// holds shared thread-local variables
public final class ThreadLocals {
    public static final ThreadLocal scratch;

    public static final ThreadLocal buffers;

    public static final ThreadLocal longArrays;

    static {
        // Only one mode is set up: scratch exists only when Flags.assertionsOff is false, and
        // buffers and longArrays only when it is true. The others are null.
        scratch = !Flags.assertionsOff ? new ScratchPosThreadLocal() : null;
        buffers = Flags.assertionsOff ? new ChunkBuffersThreadLocal() : null;
        longArrays = Flags.assertionsOff ? new LongArrayThreadLocal() : null;
    }
}
