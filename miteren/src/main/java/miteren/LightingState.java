package miteren;

import net.minecraft.util.math.BlockPos;

final class LightingState {
    public final BitSet opaque;

    public final BitSet opaqueCopy;

    public final BitSet[] levels;

    public final long[] opacities;

    // mutable block position
    public final BlockPos.MutableBlockPos position;

    /**
     * The 15 level sets are each sized 65792, which is 256 more than the two opaque sets.
     */
    public LightingState() {
        position = new BlockPos.MutableBlockPos();
        opaque = new BitSet(65536);
        opaqueCopy = new BitSet(65536);
        levels = new BitSet[15];
        opacities = new long[4096];
        for(int i = 0; i < 15; i++)
            levels[i] = new BitSet(65792);

    }
}
