package miteren;

/**
 * Shared state of the single-block light updates in PropertyValues.
 */
public final class LightEngine
{
    /**
     * Each thread's queues and scratch position.
     */
    public static final ThreadLocal buffers = new ChunkBuffersThreadLocal();
    static final boolean assertionsOff = !LightEngine.class.desiredAssertionStatus();
}
