/*
 * Holds a public byte array with a size count that starts at 0; the default capacity is 64 bytes.
 */
package miteren;

public final class ByteStore
{
    public byte[] data;
    public int size;

    public ByteStore()
    {
        data = new byte[64];
    }

    public ByteStore(int capacity)
    {
        data = new byte[capacity];
    }
}
