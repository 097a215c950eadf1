// Stand-in for Minecraft 1.10.2's NibbleArray: 4096 four-bit values, two to a byte, at index y << 8 | z << 4 | x,
// the even index in the low nibble.
package net.minecraft.world.chunk;

public class NibbleArray
{
    private final byte[] data;

    public NibbleArray()
    {
        data = new byte[2048];
    }

    public int func_76582_a(int x, int y, int z)
    {
        return func_177480_a(y << 8 | z << 4 | x);
    }

    public void func_76581_a(int x, int y, int z, int value)
    {
        func_177482_a(y << 8 | z << 4 | x, value);
    }

    public int func_177480_a(int index)
    {
        return data[index >> 1] >> ((index & 1) << 2) & 15;
    }

    public void func_177482_a(int index, int value)
    {
        int shift = (index & 1) << 2;
        data[index >> 1] = (byte) (data[index >> 1] & ~(15 << shift) | (value & 15) << shift);
    }

    public byte[] func_177481_a()
    {
        return data;
    }
}
