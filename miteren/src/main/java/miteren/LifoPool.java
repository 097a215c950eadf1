/*
 * Static holder for a process-wide queue and flag.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

/**
 * Shared LIFO (stack) queue.
 */
public final class LifoPool {
    public static boolean initialized;
    /**
     * ArrayDeque rejects null elements and is unsynchronized.
     */
    public static final Queue pool = Collections.asLifoQueue(new ArrayDeque());
}
