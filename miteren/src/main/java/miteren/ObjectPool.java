package miteren;

import java.util.ArrayDeque;

/**
 * Objects kept for reuse, taken newest first.
 */
public final class ObjectPool extends ArrayDeque
{
}
