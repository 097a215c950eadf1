/*
 * Holds reusable working storage: two BitSets of size 65536, fifteen of size 65792, a table of
 * 4096 longs and one mutable block position. Everything is allocated once in the constructor.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class LightingState {
    public final BitSet openQueue;

    public final BitSet closeQueue;

    public final BitSet[] queues;

    public final long[] longs;

    // mutable block position
    public final BlockPos.MutableBlockPos position;

    public LightingState() {
        position = new BlockPos.MutableBlockPos();
        openQueue = new BitSet(65536);
        closeQueue = new BitSet(65536);
        queues = new BitSet[15];
        longs = new long[4096];
        for(int i = 0; i < 15; i++)
            queues[i] = new BitSet(65792);

    }
}
