package miteren;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/**
 * A section's 4096 block states as state ids, in one of three forms. With data null every cell
 * holds the one id kept in bits. With a palette, data holds indices into the sorted palette at 1,
 * 2, 4 or 8 bits each. Past 256 ids data holds the 16-bit ids themselves and palette is null. A
 * change of form installs a new PackedPalette in the section (PropertyValues.replacePalette).
 */
public class PackedPalette extends BlockStateContainer
{
    /**
     * The section's container field.
     */
    public static final Field containerField = AsmUtil.findField(ExtendedBlockStorage.class, "field_177488_d", true);

    public final ExtendedBlockStorage storage;
    public final long[] data;
    public final short[] palette;
    public final int bits;

    /**
     * A section of air, whose id is 0.
     */
    public PackedPalette(ExtendedBlockStorage storage)
    {
        this(storage, null, null, 0);
    }

    public PackedPalette(ExtendedBlockStorage storage, long[] data, short[] palette, int bits)
    {
        this.storage = storage;
        this.data = data;
        this.palette = palette;
        this.bits = bits;
    }

    private static int packedValue(long[] array, int bits, int index)
    {
        int bitIndex = bits * index;
        return (int) (array[bitIndex >>> 6] >>> (bitIndex & 0x3F) & (1L << bits) - 1L);
    }

    private int idAt(int index)
    {
        if (data == null)
        {
            return bits;
        }
        int value = packedValue(data, bits, index);
        return palette != null ? palette[value] & 0xFFFF : value;
    }

    @Override
    public IBlockState func_186015_a(int index)
    {
        return PropertyValues.stateFromId(idAt(index));
    }

    @Override
    public void func_185937_a(int index, IBlockState state)
    {
        int id = PropertyValues.stateId(state) & 0xFFFF;
        if (data == null)
        {
            if (id > bits)
            {
                PropertyValues.initPalette(this, id, index);
            }
            else if (id < bits)
            {
                // The new id sorts first: every cell reads palette entry 1 but this one.
                long[] words = new long[64];
                Arrays.fill(words, -1L);
                PropertyValues.setPackedValue(words, 1, index, 0);
                PropertyValues.replacePalette(this, words, new short[] { (short) id, (short) bits }, 1);
            }
        }
        else if (palette == null)
        {
            PropertyValues.setPackedValue(data, 16, index, id);
        }
        else
        {
            int slot = PropertyValues.binarySearchShort(palette, id);
            if (slot >= 0)
            {
                PropertyValues.setPackedValue(data, bits, index, slot);
            }
            else
            {
                PropertyValues.insertPaletteValue(this, id, -slot - 1, index);
            }
        }
    }

    /**
     * Packet form: the bits per entry; up to 8 bits the palette size and ids as var-ints; then
     * the number of longs and the longs. One id alone goes as a 1-bit palette of that id.
     */
    @Override
    public void func_186009_b(PacketBuffer buffer)
    {
        long[] words = data != null ? data : new long[64];
        buffer.writeByte(data != null ? bits : 1);
        if (data == null || palette != null)
        {
            short[] ids = data != null ? palette : new short[] { (short) bits };
            buffer.func_150787_b(ids.length);
            for (short id : ids)
            {
                buffer.func_150787_b(id & 0xFFFF);
            }
        }
        buffer.func_150787_b(words.length);
        for (long word : words)
        {
            buffer.writeLong(word);
        }
    }

    /**
     * Reads the packet form at any width up to 16 bits per entry; an unsorted palette is sorted on
     * the way.
     */
    @Override
    public void func_186010_a(PacketBuffer buffer)
    {
        int width = buffer.readUnsignedByte();
        if (width > 8)
        {
            buffer.func_150792_a();
            long[] words = new long[1024];
            PropertyValues.readPalette(buffer, width, 16, null, words);
            PropertyValues.replacePalette(this, words, null, 16);
            return;
        }
        short[] ids = new short[buffer.func_150792_a()];
        for (int i = 0; i < ids.length; ++i)
        {
            ids[i] = (short) buffer.func_150792_a();
        }
        int[] ranks = PropertyValues.compressRanks(ids);
        int longs = buffer.func_150792_a();
        if (ids.length == 1)
        {
            for (int i = 0; i < longs; ++i)
            {
                buffer.readLong();
            }
            PropertyValues.replacePalette(this, null, null, ids[0] & 0xFFFF);
            return;
        }
        int target = 1;
        while (1 << target < ids.length)
        {
            target <<= 1;
        }
        long[] words = new long[target << 6];
        PropertyValues.readPalette(buffer, width, target, ranks, words);
        PropertyValues.replacePalette(this, words, ids, target);
    }

    @Override
    public int func_186018_a()
    {
        int size = 1;
        if (data == null)
        {
            size += 1 + varIntSize(bits);
        }
        else if (palette != null)
        {
            size += varIntSize(palette.length);
            for (short id : palette)
            {
                size += varIntSize(id & 0xFFFF);
            }
        }
        int longs = data != null ? data.length : 64;
        return size + varIntSize(longs) + longs * 8;
    }

    private static int varIntSize(int value)
    {
        int size = 1;
        while ((value & ~0x7F) != 0)
        {
            value >>>= 7;
            ++size;
        }
        return size;
    }

    /**
     * Save form: bits 4 to 11 of each id in blockIds, bits 0 to 3 in data, and bits 12 to 15 in
     * the array returned, which is null when no id needs them.
     */
    @Override
    public NibbleArray func_186017_a(byte[] blockIds, NibbleArray data)
    {
        NibbleArray extra = null;
        for (int i = 0; i < 4096; ++i)
        {
            int id = idAt(i);
            blockIds[i] = (byte) (id >> 4);
            data.func_177482_a(i, id & 15);
            if (id >> 12 != 0)
            {
                if (extra == null)
                {
                    extra = new NibbleArray();
                }
                extra.func_177482_a(i, id >> 12);
            }
        }
        return extra;
    }

    @Override
    public void func_186019_a(byte[] blockIds, NibbleArray data, NibbleArray extra)
    {
        PropertyValues.replacePalette(this, null, null, 0);
        for (int i = 0; i < 4096; ++i)
        {
            int id = (extra != null ? extra.func_177480_a(i) << 12 : 0) | (blockIds[i] & 0xFF) << 4 | data.func_177480_a(i);
            ((PackedPalette) storage.func_186049_g()).func_185937_a(i, PropertyValues.stateFromId(id));
        }
    }
}
