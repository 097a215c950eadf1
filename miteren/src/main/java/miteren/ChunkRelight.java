package miteren;

/**
 * Shared state of the chunk-edge relighting in PropertyValues.
 */
public final class ChunkRelight
{
    /**
     * Each thread's position and queue.
     */
    public static final ThreadLocal buffers = new ScratchPosThreadLocal();
}
