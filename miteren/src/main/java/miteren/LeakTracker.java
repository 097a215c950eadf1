package miteren;

import java.lang.ref.ReferenceQueue;

/**
 * Where a ReferenceTracker is queued once its object is collected, and the log LeakCheckThread
 * reports leaks to.
 */
final class LeakTracker
{
    static final ReferenceQueue queue = new ReferenceQueue();
    static final Named log = new NamedHandle("LeakCheck");
}
