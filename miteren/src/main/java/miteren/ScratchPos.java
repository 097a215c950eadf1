/*
 * Reusable scratch objects: one mutable block position and an IntArrayBuffer built with argument
 * 1024.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class ScratchPos {

    public final BlockPos.MutableBlockPos pos;
    public final IntArrayBuffer queue = new IntArrayBuffer(1024);

    public ScratchPos() {
        pos = new BlockPos.MutableBlockPos();
    }

}
