/*
 * Allocates a power-of-two long array for keys; the no-argument constructor asks for 16, while
 * size and threshold stay 0.
 */
package miteren;

public class LongOpenHashSet
{
    public LongOpenHashSet()
    {
        this(16);
    }
    
    public int size;
    public long[] keys;
    public int threshold;
    /**
     * True when assertions are off for this class.
     */
    static final boolean assertionsOff = !LongOpenHashSet.class.desiredAssertionStatus();
    
    private LongOpenHashSet(int initialCapacity)
    {
        // Rounds up to a power of two: 16 stays 16, 20 becomes 32.
        int actualCapacity = Integer.highestOneBit(initialCapacity);
        if (initialCapacity != actualCapacity)
        {
            actualCapacity = (actualCapacity << 1);
        }
        keys = new long[actualCapacity];
    }
}
