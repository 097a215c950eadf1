package miteren;

import net.minecraft.world.chunk.Chunk;

/**
 * One 16x16x16 render chunk of a ChunkRenderData grid: the chunk column it shows and its compiled
 * render data, null while it needs a rebuild.
 */
public final class RenderChunkRef
{
    public final ChunkRenderData data;
    /** Its slot in data.renderChunks; it changes as the grid moves. */
    public int index;
    public final int layer;
    public Chunk chunk;
    public Object renderData;
    public boolean scheduled;

    public RenderChunkRef(ChunkRenderData data, int index, int layer)
    {
        this.data = data;
        this.index = index;
        this.layer = layer;
    }
}
