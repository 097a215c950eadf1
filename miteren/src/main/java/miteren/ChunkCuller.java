/*
 * Keeps a square grid of chunks and per-section render references around the viewer, held in a
 * ChunkRenderData that RenderGlobal carries in its FCr field. setWorld builds that data for a new
 * world. updateVisibleChunks, given a frustum, rebuilds on a render-distance change, shifts the
 * grid when the viewer's origin moves, refreshes visibility, drains pendingUpdates and schedules
 * new updates. rebuildChunks rebinds every reference to its chunk, and tickDestroyProgress expires
 * old block-damage entries and flushes deferred block updates. queuedCount is shared by draining
 * and scheduling and caps the number of updates in flight.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.entity.Entity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkCuller
{
  public ChunkCuller() {}
  
  public static final int TRANSLUCENT_LAYER = BlockRenderLayer.TRANSLUCENT.ordinal();
  /**
   * Upper bound on queuedCount; with 4 workers, at most 32 updates are queued at once.
   */
  private static int maxQueued = 8 * PropertyValues.getWorkerCount();
  public static final Field renderChunkCacheField = AsmUtil.findField(RenderGlobal.class, "field_175005_X", true);
  
  public static final Method loadChunksMethod = AsmUtil.findMethod(RenderGlobal.class, "func_174963_q", new Class[0]);
  
  public static final Method getRenderLayerMethod = AsmUtil.findMethod(RenderGlobal.class, "func_174980_p", new Class[0]);
  
  public static final Method getChunkPosMethod = AsmUtil.findMethod(RenderGlobal.class, "func_174964_o", new Class[0]);
  
  public static ByteBuffer buffer;
  
  public static void updateVisibleChunks(RenderGlobal renderGlobal, Frustum frustum)
  {
    ChunkRenderData chunkData = ChunkHelper.getData(renderGlobal);
    
    // A mismatch between the setting and the stored renderDistance triggers a rebuild; the data is
    // fetched again afterwards, so the grid is read only after any rebuild.
    if (Minecraft.func_71410_x().field_71474_y.field_151451_c != chunkData.renderDistance)
    {
      rebuildChunks(renderGlobal);
    }
    
    ChunkRenderData geometryData = ChunkHelper.getData(renderGlobal);
    
    int diameter = geometryData.diameter;
    int playerX = AsmUtil.floor(ChunkHelper.getX(frustum));
    int playerZ = AsmUtil.floor(ChunkHelper.getZ(frustum));
    
    // The grid origin is the viewer's chunk minus half the diameter; for diameter 9 and viewer
    // chunk 10, minX is 10 - 4 = 6.
    int minX = (playerX >> Bits.SHIFT) - diameter / 2;
    int minZ = (playerZ >> Bits.SHIFT) - diameter / 2;
    
    // The difference from the stored origin is the number of chunks the grid must move; zero on
    // both axes means no shift.
    int viewChunkX = minX - geometryData.originX;
    int viewChunkZ = minZ - geometryData.originZ;
    
    if ((viewChunkX != 0) || (viewChunkZ != 0)) {
      List abandoned = null;
      
      if (Debug.$assertionsOff) {
        if (viewChunkX > geometryData.renderDistance) {
          ChunkHelper.invalidate(geometryData);
        }
        else {
          ChunkHelper.verify();
          // Clears the set that belongs to the list not in use and keeps that list as abandoned,
          // so it can be pruned once the shift is done.
          if (geometryData.currentList == geometryData.primaryList) {
            geometryData.secondarySet.clear();
            abandoned = geometryData.secondaryList;
          } else {
            geometryData.primarySet.clear();
            abandoned = geometryData.primaryList;
          }
        }
      }
      
      // The new origin is stored first, then chunks and renderers are moved by the same delta.
      geometryData.originX = minX;
      geometryData.originZ = minZ;
      
      ChunkHelper.shiftChunks(renderGlobal.field_72769_h, geometryData, minX, minZ, viewChunkX, viewChunkZ);
      ChunkHelper.shiftRenderers(geometryData, minX, minZ, viewChunkX, viewChunkZ);
      
      // Drops abandoned references whose count became zero after the shift.
      if ((Debug.$assertionsOff) && (abandoned != null) && (!abandoned.isEmpty())) {
        for (Iterator i = abandoned.iterator(); i.hasNext();) {
          RenderChunkRef rc = (RenderChunkRef)i.next();
          if (geometryData.counts[ChunkHelper.indexOf(rc)] == 0) {
            i.remove();
          }
        }
      }
    }
    
    if (Debug.$assertionsOff) {
      ChunkHelper.verify();
    }
    
    ChunkHelper.updateFrustum(frustum, chunkData.frustumState);
    ChunkHelper.updateVisibility(chunkData);
    
    if (!chunkData.pendingUpdates.isEmpty()) {
      List reflist;
      // Copying and clearing under the lock lets other threads keep adding without losing entries,
      // while processing runs outside the lock.
      synchronized (chunkData.pendingUpdates) {
        reflist = new ArrayList(chunkData.pendingUpdates);
        chunkData.pendingUpdates.clear();
      }
      // Drained entries no longer count as queued, which frees room under maxQueued.
      chunkData.queuedCount -= reflist.size();
      ChunkHelper.processUpdates(chunkData, reflist);
    }
    if (chunkData.queuedCount < maxQueued)
    {
      // schedule updates until the per-frame budget is used up
      for (RenderChunkRef rc : (List<RenderChunkRef>)chunkData.updateList) {
        // Already scheduled references are skipped; when Debug.$assertionsOff is set, only visible
        // ones are scheduled, and the method returns as soon as the cap is reached.
        if ((!rc.scheduled) && ((!Debug.$assertionsOff) || (ChunkHelper.isVisible(rc)))) {
          ChunkHelper.scheduleUpdate(rc);
          if (chunkData.queuedCount >= maxQueued) {
            return;
          }
        }
      }
      return;
    }
  }
  
  /**
   * Does nothing when RenderGlobal has no data; otherwise the grid is resized by the difference
   * between the setting and renderDistance.
   */
  public static void rebuildChunks(RenderGlobal renderGlobal)
  {
    ChunkRenderData chunkData;
    if ((chunkData = ChunkHelper.getData(renderGlobal)) == null)
      return;
    if (Debug.$assertionsOff)
      ChunkHelper.invalidate(chunkData);
    int newSize = Minecraft.func_71410_x().field_71474_y.field_151451_c;
    
    ChunkHelper.clearRenderers(renderGlobal);
    int sizeDiff;
    if ((sizeDiff = newSize - chunkData.renderDistance) != 0) {
      ChunkHelper.resize(chunkData, renderGlobal.field_72769_h, sizeDiff);
    }
    
    // Each reference is released and bound again to the chunk it already held; renderData is
    // dropped so that its render data is built again.
    for (int i = 0; i < chunkData.renderChunks.length; i++) {
      RenderChunkRef reference = chunkData.renderChunks[i];
      Chunk chunk = reference.chunk;
      ChunkHelper.release(reference);
      chunkData.chunkRefs[i] = ChunkHelper.rebind(reference, chunk);
      reference.renderData = null;
    }
    
    ChunkHelper.rebuildLists(chunkData);
    // The lists are emptied after rebuildLists, so no update scheduled before the rebuild is kept.
    chunkData.currentList.clear();
    chunkData.updateList.clear();
    chunkData.pendingSet.clear();
  }
  
  public static void tickDestroyProgress(RenderGlobal renderGlobal)
  {
    if (renderGlobal.FCr == null) {
      return;
    }
    renderGlobal.field_72773_u += 1;
    // Every 40 ticks, entries stamped more than 400 ticks ago are removed; at counter 1200,
    // anything below 800 expires.
    if (renderGlobal.field_72773_u % 40 == 0) {
      int expireTime = renderGlobal.field_72773_u - 400;
      for (Iterator i = renderGlobal.field_72738_E.values().iterator(); i.hasNext();) {
        DestroyBlockProgress progress = (DestroyBlockProgress)i.next();
        if (progress.func_82743_f() < expireTime) {
          i.remove();
        }
      }
    }
    
    // Deferred positions are flushed only when no updates are queued; each one marks the 3×3×3
    // block box around itself.
    if ((!renderGlobal.field_184387_ae.isEmpty()) && (ChunkHelper.getData(renderGlobal).queuedCount == 0))
    {
      for (BlockPos blockPos : renderGlobal.field_184387_ae) {
        ChunkHelper.markBlocksForUpdate(renderGlobal, blockPos.func_177958_n() - 1, blockPos.func_177956_o() - 1, blockPos.func_177952_p() - 1, blockPos.func_177958_n() + 1, blockPos.func_177956_o() + 1, blockPos.func_177952_p() + 1);
      }
      
      renderGlobal.field_184387_ae.clear();
    }
  }
  
  public static void setWorld(RenderGlobal renderGlobal, WorldClient world)
  {
    // The previous world is handled and the field replaced before the null check, so a null world
    // leaves the existing render data untouched.
    if (renderGlobal.field_72769_h != null)
    {
      renderGlobal.field_72769_h.func_72848_b(renderGlobal);
    }
    
    renderGlobal.field_72769_h = world;
    
    if (world == null) {
      return;
    }
    // Data left over from an earlier world is disposed before the new data replaces it.
    if (renderGlobal.FCr != null) {
      ChunkHelper.dispose(ChunkHelper.getData(renderGlobal));
    }
    RenderHooks.register(renderGlobal);
    ChunkHelper.clearRenderers(renderGlobal);
    
    world.func_72954_a(renderGlobal);
    Minecraft minecraft = Minecraft.func_71410_x();
    
    // The section count is the world height divided by 16, rounded up: 256 gives 16 and 250 also
    // gives 16.
    ChunkRenderData geometryData = new ChunkRenderData(minecraft.field_71474_y.field_151451_c, (world.func_72800_K() + 16 - 1) / 16, ChunkHelper.createBuffers());
    
    renderGlobal.FCr = geometryData;
    
    int diameter = geometryData.diameter;
    int layers = geometryData.sectionCount;
    int startX = 0;
    int startZ = 0;
    Entity refViewEntity;
    // The grid is centred on the view entity when there is one; otherwise the origin stays at
    // chunk 0, 0.
    if ((refViewEntity = minecraft.func_175606_aa()) != null) {
      startX = (AsmUtil.floor(refViewEntity.field_70165_t) >> Bits.SHIFT) - diameter / 2;
      startZ = (AsmUtil.floor(refViewEntity.field_70161_v) >> Bits.SHIFT) - diameter / 2;
    }
    
    geometryData.originX = startX;
    geometryData.originZ = startZ;
    
    IChunkProvider chunkProvider = world.func_72863_F();
    Chunk[] chunkArray = geometryData.chunks;
    int index = 0;
    
    // Chunks are stored row by row, so the chunk at grid (x, z) lands at index z * diameter + x.
    for (int z = 0; z < diameter; z++) {
      for (int x = 0; x < diameter; x++) {
        int xx = x + startX;
        int zz = z + startZ;
        chunkArray[index] = chunkProvider.func_186026_b(xx, zz);
        index++;
      }
    }
    RenderChunkRef[] refs = geometryData.renderChunks;
    long[] chunkRefs = geometryData.chunkRefs;
    int i = 0;
    // References are numbered consecutively, sectionCount per column; a column whose chunk is null
    // still gets references, but they are left unbound.
    for (int rz = 0; rz < diameter; rz++)
    {
      for (int rx = 0; rx < diameter; rx++)
      {
        int chunkIndex = ChunkHelper.index(rx, rz, diameter);
        Chunk chunk = chunkArray[chunkIndex];
        
        for (int ry = 0; ry < layers; ry++) {
          RenderChunkRef ref = new RenderChunkRef(geometryData, i, ry);
          if (chunk != null) {
            chunkRefs[i] = ChunkHelper.bind(ref, chunk);
          }
          refs[i] = ref;
          i++;
        }
      }
    }
  }
}
