/*
 * Gives each thread its own ChunkBuffers, created by initialValue on that thread's first get().
 */
package miteren;

final class ChunkBuffersThreadLocal extends ThreadLocal{
    public ChunkBuffersThreadLocal() {
    }

    @Override
    public final Object initialValue() {
        return new ChunkBuffers();
    }
}
