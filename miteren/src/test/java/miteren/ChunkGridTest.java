/*
 * Drives the ClientHooks methods that the patched RenderGlobal calls, using a client world built
 * by hand. It then checks the render-chunk grid those hooks keep in renderGlobal.FCr as a
 * ChunkRenderData. The first test builds the grid around a viewer, recentres it with a frustum and
 * culls it, then ages the destroy progress entries. The second test loads a chunk after the grid
 * exists and checks that a range rebuild brings that chunk into the grid with visible render data.
 */
package miteren;

import static org.junit.Assert.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ChunkProviderClient;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldProvider;

import org.junit.Test;

/**
 * The render-chunk grid and its culling through the hooks the patched RenderGlobal calls.
 */
public class ChunkGridTest
{
    @Test
    public void gridFollowsViewerAndCulls()
    {
        Minecraft mc = new Minecraft(null);
        // With 2 set here, the grid comes out 2 * 2 + 1 = 5 columns wide.
        mc.field_71474_y.field_151451_c = 2;
        WorldClient world = new WorldClient(new WorldProvider());
        ChunkProviderClient chunks = (ChunkProviderClient)world.func_72863_F();
        for (int x = 0; x < 12; x++)
            for (int z = 0; z < 12; z++)
                chunks.func_73158_c(x, z);
        Entity viewer = new Entity(world);
        // The viewer stands at 5 * 16 + 8 = 88 on both axes, the middle of chunk 5. The origin is
        // therefore 5 - 2 = 3.
        viewer.field_70165_t = 5 * 16 + 8;
        viewer.field_70161_v = 5 * 16 + 8;
        mc.func_175607_a(viewer);
        RenderGlobal renderGlobal = mc.field_71438_f;

        // Setting the world: 5x5 columns around chunk (5, 5), 16 render chunks each.
        ClientHooks.setWorld(renderGlobal, world);
        ChunkRenderData grid = (ChunkRenderData)renderGlobal.FCr;
        assertEquals(3, grid.originX);
        assertEquals(3, grid.originZ);
        assertEquals(5 * 5 * 16, grid.renderChunks.length);
        // The first argument of index is the x offset from the origin, so (2, 2) in a grid 5 wide
        // is the centre column, chunk (5, 5).
        assertSame(chunks.func_186026_b(5, 5), grid.chunks[ChunkHelper.index(2, 2, 5)]);
        // Each column holds 16 render chunks, so index * 16 + 3 selects the fourth render chunk of
        // the column at x offset 1, which is chunk 3 + 1 = 4.
        RenderChunkRef column4 = grid.renderChunks[ChunkHelper.index(1, 2, 5) * 16 + 3];
        assertSame(chunks.func_186026_b(4, 5), column4.chunk);

        // The viewer moves a chunk east; the frustum keeps only what lies east of the viewer.
        ClippingHelper helper = new ClippingHelper();
        helper.field_78557_a = new float[][] { { 1, 0, 0, 0 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 } };
        Frustum frustum = new Frustum(helper);
        frustum.func_78547_a(6 * 16 + 8, 64, 5 * 16 + 8);
        // The viewer entity is not moved. The grid recentres on the frustum position x = 104,
        // which lies in chunk 6, so originX becomes 6 - 2 = 4 and every kept column moves one slot
        // down in the array.
        ClientHooks.updateVisibleChunks(renderGlobal, 0, frustum);
        assertEquals(4, grid.originX);
        // column4 is the same object one slot lower and is still bound to chunk 4. Slot 4 now
        // holds the newly entered column for chunk 8.
        assertSame(column4, grid.renderChunks[ChunkHelper.index(0, 2, 5) * 16 + 3]);
        assertSame(chunks.func_186026_b(4, 5), column4.chunk);
        RenderChunkRef column8 = grid.renderChunks[ChunkHelper.index(4, 2, 5) * 16 + 3];
        assertSame(chunks.func_186026_b(8, 5), column8.chunk);
        assertFalse(grid.currentList.contains(column4));
        assertTrue(grid.currentList.contains(column8));
        // Columns 6, 7 and 8 reach east of x = 104.
        assertEquals(3 * 5 * 16, grid.currentList.size());

        // Destroy progress last set more than 400 ticks ago goes at the next 40th tick.
        DestroyBlockProgress old = new DestroyBlockProgress(1, new BlockPos(0, 0, 0));
        DestroyBlockProgress recent = new DestroyBlockProgress(2, new BlockPos(1, 0, 0));
        recent.func_82744_b(100);
        renderGlobal.field_72738_E.put(1, old);
        renderGlobal.field_72738_E.put(2, recent);
        // old keeps its initial value, and recent has had func_82744_b(100). Starting from 438,
        // the first tick call leaves both entries in place, and only the second one removes old.
        renderGlobal.field_72773_u = 438;
        ClientHooks.tickDestroyProgress(renderGlobal);
        assertEquals(2, renderGlobal.field_72738_E.size());
        ClientHooks.tickDestroyProgress(renderGlobal);
        assertFalse(renderGlobal.field_72738_E.containsValue(old));
        assertTrue(renderGlobal.field_72738_E.containsValue(recent));
    }

    @Test
    public void chunksLoadedLaterJoinTheGrid()
    {
        Minecraft mc = new Minecraft(null);
        // With 1 set here the grid is 3 columns wide around chunk 0, and its origin is -1. Chunk
        // (1, 0) therefore sits at x offset 2 and z offset 1.
        mc.field_71474_y.field_151451_c = 1;
        WorldClient world = new WorldClient(new WorldProvider());
        ChunkProviderClient chunks = (ChunkProviderClient)world.func_72863_F();
        chunks.func_73158_c(0, 0);
        Entity viewer = new Entity(world);
        viewer.field_70165_t = 8;
        viewer.field_70161_v = 8;
        mc.func_175607_a(viewer);
        RenderGlobal renderGlobal = mc.field_71438_f;
        ClientHooks.setWorld(renderGlobal, world);
        ChunkRenderData grid = (ChunkRenderData)renderGlobal.FCr;

        // The neighbour arrives after the grid was built, followed by an update of its whole range.
        chunks.func_73158_c(1, 0);
        // Blocks 16..31 in x, 0..255 in y and 0..15 in z make up exactly chunk (1, 0).
        ClientHooks.rebuildChunkRange(renderGlobal, 16, 0, 0, 31, 255, 15, false);
        assertSame(chunks.func_186026_b(1, 0), grid.chunks[ChunkHelper.index(2, 1, 3)]);
        ClippingHelper helper = new ClippingHelper();
        // Every plane row here is {0, 0, 0, 1}. With these planes, all 16 render chunks of the new
        // column must end up visible.
        helper.field_78557_a = new float[][] { { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 } };
        Frustum frustum = new Frustum(helper);
        frustum.func_78547_a(8, 64, 8);
        // The checks run only after ten frame updates. By then, each render chunk of the column
        // must be bound to the new chunk, hold render data, and be visible.
        for (int frame = 0; frame < 10; frame++)
            ClientHooks.updateVisibleChunks(renderGlobal, 0, frustum);
        for (int y = 0; y < 16; y++)
        {
            int i = ChunkHelper.index(2, 1, 3) * 16 + y;
            RenderChunkRef ref = grid.renderChunks[i];
            assertSame(chunks.func_186026_b(1, 0), ref.chunk);
            assertEquals(1L, grid.chunkRefs[i]);
            assertNotNull(ref.renderData);
            assertTrue(ChunkHelper.isVisible(ref));
        }
    }
}
