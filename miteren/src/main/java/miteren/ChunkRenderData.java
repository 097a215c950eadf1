package miteren;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.world.chunk.Chunk;

/**
 * The render-chunk grid of a RenderGlobal: diameter x diameter chunk columns around the viewer,
 * z outer and x inner, each with sectionCount render chunks, bottom first.
 */
public final class ChunkRenderData
{
    public int renderDistance;
    public int diameter;
    public final int sectionCount;
    /** Chunk coordinates of the grid's first column. */
    public int originX;
    public int originZ;
    public Chunk[] chunks;
    public RenderChunkRef[] renderChunks;
    /** Per render chunk: the packed position of the chunk it was bound to. */
    public long[] chunkRefs;
    /** Per render chunk: the layers its render data holds geometry for. */
    public int[] counts;
    public final ObjectPool buffers;
    /** The frustum planes of the last frame, in world coordinates. */
    public final ClippingHelper frustumState = new ClippingHelper();
    /** Render chunks built and waiting to be taken in; guarded by itself. */
    public final List pendingUpdates = new ArrayList();
    public int queuedCount;
    /** Render chunks that need a rebuild, in the order they are taken; pendingSet holds the same. */
    public final List updateList = new ArrayList();
    public final Set pendingSet = new HashSet();
    /** The visible render chunks: primaryList or secondaryList, swapped each frame. */
    public List currentList;
    public final List primaryList = new ArrayList();
    public final List secondaryList = new ArrayList();
    public final Set primarySet = new HashSet();
    public final Set secondarySet = new HashSet();

    public ChunkRenderData(int renderDistance, int sectionCount, ObjectPool buffers)
    {
        this.sectionCount = sectionCount;
        this.buffers = buffers;
        currentList = primaryList;
        ChunkHelper.allocate(this, renderDistance);
    }
}
