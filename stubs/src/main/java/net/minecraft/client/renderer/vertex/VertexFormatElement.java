// Stand-in for Minecraft 1.10.2's VertexFormatElement: one attribute of a vertex, its type, use and count.
package net.minecraft.client.renderer.vertex;

public class VertexFormatElement
{
    private final int index;
    private final EnumType type;
    private final EnumUsage usage;
    private final int count;

    public VertexFormatElement(int index, EnumType type, EnumUsage usage, int count)
    {
        this.index = index;
        this.type = type;
        this.usage = usage;
        this.count = count;
    }

    public EnumUsage func_177375_c()
    {
        return usage;
    }

    public int func_177369_e()
    {
        return index;
    }

    /** Bytes the element takes. */
    public int func_177368_f()
    {
        return type.func_177395_a() * count;
    }

    public enum EnumType
    {
        FLOAT(4), UBYTE(1), BYTE(1), USHORT(2), SHORT(2), UINT(4), INT(4);

        private final int size;

        EnumType(int size)
        {
            this.size = size;
        }

        public int func_177395_a()
        {
            return size;
        }
    }

    public enum EnumUsage
    {
        /**
         * The game's usage enum also has MATRIX and BLEND_WEIGHT, which are missing here.
         */
        POSITION, NORMAL, COLOR, UV, PADDING
    }
}
