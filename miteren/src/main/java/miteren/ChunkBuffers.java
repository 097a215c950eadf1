/*
 * Bundles scratch objects made once per instance: a mutable block position, two IntArrayBuffers
 * built with 1024, and a BitSet built with 215296.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class ChunkBuffers
{
    public final BlockPos.MutableBlockPos mutablePos;
    public final IntArrayBuffer sectionBuffer;
    public final IntArrayBuffer lightBuffer;
    public final BitSet paletteBuffer;

    public ChunkBuffers()
    {
        mutablePos = new BlockPos.MutableBlockPos();
        sectionBuffer = new IntArrayBuffer(1024);
        lightBuffer = new IntArrayBuffer(1024);
        paletteBuffer = new BitSet(215296);
    }
}
