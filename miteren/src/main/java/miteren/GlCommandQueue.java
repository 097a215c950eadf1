package miteren;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The records of GL calls on their way to the GL thread. Any number of threads write: each fills a
 * record of its own and hands it on whole, so records never mix and each thread's keep its order.
 */
public class GlCommandQueue
{
    public final BlockingQueue<Record> records = new LinkedBlockingQueue<Record>();
    private final ThreadLocal<ByteBuffer> pending = new ThreadLocal<ByteBuffer>();

    public static final class Record
    {
        public final ByteBuffer data;
        /**
         * Completed by the GL thread with the call's answer; null when the writer waits for none.
         */
        public final CompletableFuture<Object> result;

        Record(ByteBuffer data, CompletableFuture<Object> result)
        {
            this.data = data;
            this.result = result;
        }
    }

    /**
     * Starts the calling thread's next record: the kind, then room for size bytes of arguments.
     */
    public ByteBuffer begin(GlEnums kind, int size)
    {
        ByteBuffer buffer = ByteBuffer.allocate(4 + size);
        buffer.putInt(kind.ordinal());
        pending.set(buffer);
        return buffer;
    }

    /**
     * Hands the calling thread's record on, with what was written of it.
     */
    public void hand(CompletableFuture<Object> result)
    {
        ByteBuffer buffer = pending.get();
        pending.remove();
        buffer.flip();
        records.add(new Record(buffer, result));
    }

    /**
     * Hands the record on without waiting for the call.
     */
    public static void submit(GlCommandQueue queue)
    {
        queue.hand(null);
    }
}
