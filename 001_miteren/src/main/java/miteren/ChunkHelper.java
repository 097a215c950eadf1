package miteren;

/**
 * Static helpers of the world and of the client renderer.
 */
public final class ChunkHelper
{
    // --- world

    // --- rendering

    private ChunkHelper()
    {
    }
}
