// Stand-in for Minecraft 1.10.2's VertexFormat: the elements of a vertex in order, and their byte offsets.
package net.minecraft.client.renderer.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexFormat
{
    private final List<VertexFormatElement> elements = new ArrayList<VertexFormatElement>();
    private final List<Integer> offsets = new ArrayList<Integer>();
    private int size;

    public VertexFormat func_181721_a(VertexFormatElement element)
    {
        elements.add(element);
        offsets.add(size);
        size += element.func_177368_f();
        return this;
    }

    /** Bytes per vertex. */
    public int func_177338_f()
    {
        return size;
    }

    public int func_181719_f()
    {
        return size / 4;
    }

    /** The byte offset of the element of this use and index, or -1. */
    public int offsetOf(VertexFormatElement.EnumUsage usage, int index)
    {
        for (int i = 0; i < elements.size(); i++)
        {
            if (elements.get(i).func_177375_c() == usage && elements.get(i).func_177369_e() == index)
            {
                return offsets.get(i);
            }
        }
        return -1;
    }
}
