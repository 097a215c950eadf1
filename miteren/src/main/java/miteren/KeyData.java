package miteren;

/**
 * Ten key parts, kept as they are given.
 */
final class KeyData
{
    final long[] parts;

    KeyData(long... parts)
    {
        this.parts = parts;
    }
}
