/*
 * Gives each thread its own zero-filled nine-element long array.
 */
package miteren;

final class LongArrayThreadLocal extends ThreadLocal
{

    public final Object initialValue()
    {
        return new long[9];
    }
}
