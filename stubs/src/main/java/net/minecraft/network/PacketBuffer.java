// Stand-in for Minecraft 1.10.2's PacketBuffer: a growable byte buffer read in the order it was written, big-endian,
// with the game's variable-length ints.
package net.minecraft.network;

import java.util.Arrays;

public class PacketBuffer
{
    /**
     * Bytes live in this doubling array, while the game's PacketBuffer delegates to a wrapped
     * Netty ByteBuf.
     */
    private byte[] bytes = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public PacketBuffer writeByte(int value)
    {
        if (writerIndex == bytes.length)
        {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte()
    {
        if (readerIndex >= writerIndex)
        {
            throw new IndexOutOfBoundsException("no bytes left to read");
        }
        return bytes[readerIndex++];
    }

    public short readUnsignedByte()
    {
        return (short) (readByte() & 0xFF);
    }

    public PacketBuffer writeLong(long value)
    {
        for (int shift = 56; shift >= 0; shift -= 8)
        {
            writeByte((int) (value >>> shift));
        }
        return this;
    }

    public long readLong()
    {
        long value = 0;
        for (int i = 0; i < 8; ++i)
        {
            value = value << 8 | readByte() & 0xFF;
        }
        return value;
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public PacketBuffer func_150787_b(int value)
    {
        while ((value & ~0x7F) != 0)
        {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int func_150792_a()
    {
        int value = 0;
        for (int shift = 0;; shift += 7)
        {
            if (shift > 28)
            {
                throw new RuntimeException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
            {
                return value;
            }
        }
    }

    public int writerIndex()
    {
        return writerIndex;
    }
}
