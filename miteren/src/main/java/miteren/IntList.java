package miteren;

/**
 * A growable list of ints: the first size entries of values.
 */
public final class IntList
{
    public int[] values = new int[16];
    public int size;
}
