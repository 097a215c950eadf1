package miteren;

import java.util.List;
import java.util.Set;

/**
 * Per-branch working state; slotMap has one row for each buffer type, each row starting
 * null.
 */
public final class BranchState {

    public long offset;

    public List nodes;

    public final RenderChunkRef owner;
    public Set pending;

    public final int[][] slotMap = new int[Opcodes.bufferTypes.length][];

    public BranchState(RenderChunkRef owner) {
        this.owner = owner;
    }

}
