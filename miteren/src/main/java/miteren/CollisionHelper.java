package miteren;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared state of the collision lookups in PropertyValues.
 */
public final class CollisionHelper
{
    /**
     * Entity class to whether it overrides func_70114_g; copy-on-write, swapped by compare-and-set.
     */
    public static final AtomicReference overrideCache = new AtomicReference(new IdentityHashMap());
    public static final ThreadLocal mutablePos = new MutablePosHolder();
    /**
     * The answer when nothing collides; immutable.
     */
    public static final List emptyList = Collections.emptyList();
    static final boolean assertionsOff = !CollisionHelper.class.desiredAssertionStatus();
}
