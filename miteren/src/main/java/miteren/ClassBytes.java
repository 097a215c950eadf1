package miteren;

import java.util.Map;

public final class ClassBytes
{
    /**
     * Stored as given, not copied. Only the no-arg constructor creates one, so each instance owns
     * its map.
     */
    public final Map cache;

    // generates a new cache
    public ClassBytes()
    {
        this(new ArrayHolder());
    }
    
    // wraps a cache
    private ClassBytes(Map cache)
    {
        this.cache = cache;
    }
}
