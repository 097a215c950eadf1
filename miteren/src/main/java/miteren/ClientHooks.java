/*
 * Routes rendering, model, texture, lighting and font entry points to three static targets. Chunk
 * visibility, rebuilds, destroy progress and world changes go to ChunkCuller, entity drawing and
 * its debug line go to EntityRenderHooks, and the rest go to ChunkHelper. The class keeps no state
 * of its own, so the order of calls into it matters only as far as the targets care. Most methods
 * return the target's result unchanged. A few adapt on the way: they cast the camera, turn a
 * location into a string, skip null items, loop over a block array, build a font renderer or
 * return a fixed 0.
 */
package miteren;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.ItemModelMesher;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.BlockStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.ClippingHelperImpl;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;

/**
 * Static forwarders. Each takes its caller's full parameter list but passes on only what the
 * target needs, so several arguments go unused.
 */
public class ClientHooks
{
    /**
     * time is not passed on.
     */
    public static void updateVisibleChunks(final RenderGlobal global, final long time, final ICamera camera) {
        // The cast requires a Frustum; any other ICamera throws ClassCastException.
        ChunkCuller.updateVisibleChunks(global, (Frustum)camera);
    }
    
    /**
     * Both the map and the resource manager go through in order.
     */
    public static void onTextureMapLoad(final TextureMap map, final IResourceManager manager) {
        ChunkHelper.onTextureMapLoad(map, manager);
    }
    
    /**
     * renderItem is not passed on; model, color and stack are.
     */
    public static void renderItemModel(final RenderItem renderItem, final IBakedModel model, final int color, @Nullable final ItemStack stack) {
        // stack may be null, as the annotation allows.
        ChunkHelper.renderItemModel(model, color, stack);
    }
    
    /**
     * Returns the target's string as is, with nothing added.
     */
    public static String getRenderInfo(final RenderGlobal global) {
        return ChunkHelper.getRenderInfo(global);
    }
    
    public static void uploadDynamicTexture(final DynamicTexture texture) {
        ChunkHelper.uploadDynamicTexture(texture);
    }
    
    /**
     * The helper keeps its ClippingHelperImpl type on the way through.
     */
    public static void cacheClippingHelper(final ClippingHelperImpl helper) {
        ChunkHelper.cacheClippingHelper(helper);
    }
    
    /**
     * Only the stitched map is passed, with no resource manager, unlike onTextureMapLoad.
     */
    public static void onTextureMapStitched(final TextureMap map) {
        ChunkHelper.onTextureMapStitched(map);
    }
    
    /**
     * Only the location's string form reaches the target, so a null location throws
     * NullPointerException here.
     */
    public static IModel loadModel(final ResourceLocation location) {
        // Always loads with the flag set to true.
        return ChunkHelper.loadModel(location.toString(), true);
    }
    
    /**
     * Each argument goes to the GlyphFontRenderer constructor in order; callers see the result
     * only as a FontRenderer.
     */
    public static FontRenderer createFontRenderer(final GameSettings settings, final ResourceLocation location, final TextureManager manager, final boolean unicode) {
        // Builds a new GlyphFontRenderer on every call.
        return new GlyphFontRenderer(settings, location, manager, unicode);
    }
    
    public static IBakedModel getItemModel(final ItemModelMesher mesher, final ItemStack stack) {
        // The mesher is ignored; lookup goes by stack alone.
        return ChunkHelper.getItemModel(stack);
    }
    
    public static void registerItemModel(final ItemModelMesher mesher, final Item item, final int meta, final ModelResourceLocation location) {
        // Null items are skipped silently.
        if (item != null) {
            // Only item is tested; meta and location go through unchecked.
            ChunkHelper.registerItemModel(item, meta, location);
        }
    }
    
    /**
     * All seven arguments pass through in order, and the target's answer comes back unchanged.
     */
    public static boolean isBoxVisible(final int[][] data, final int x, final int y, final int z, final int size, final boolean flag1, final boolean flag2) {
        return ChunkHelper.isBoxVisible(data, x, y, z, size, flag1, flag2);
    }
    
    public static IBakedModel getBakedModel(final ModelManager manager, final ModelResourceLocation location) {
        // The manager is ignored; lookup goes by location alone.
        return ChunkHelper.getBakedModel(location);
    }
    
    /**
     * Unlike getBakedModel, this passes both managers on.
     */
    public static void onModelManagerReload(final ModelManager manager, final IResourceManager resourceManager) {
        ChunkHelper.onModelManagerReload(manager, resourceManager);
    }
    
    /**
     * With no arguments, the target's work cannot depend on this call's entity, camera, partial
     * ticks or frame count.
     */
    public static void onRenderEntity(final RenderGlobal global, final Entity viewEntity, final double partialTicks, final ICamera camera, final int frameCount, final boolean spectator) {
        // All arguments are ignored.
        ChunkHelper.onRenderEntity();
    }
    
    /**
     * Rebuilding goes to ChunkCuller, not ChunkHelper.
     */
    public static void rebuildChunks(final RenderGlobal global) {
        ChunkCuller.rebuildChunks(global);
    }
    
    public static void resetState() {
        ChunkHelper.resetState();
    }
    
    /**
     * All four arguments go to EntityRenderHooks.renderEntities in the same order.
     */
    public static void renderEntity(final RenderGlobal renderGlobal, final Entity entityIn, final ICamera camera, final float partialTicks) {
        EntityRenderHooks.renderEntities(renderGlobal, entityIn, camera, partialTicks);
    }
    
    /**
     * The loader is not passed on; the target takes no arguments.
     */
    public static void onModelLoaderInit(final ModelLoader loader) {
        ChunkHelper.onModelLoaderInit();
    }
    
    public static void registerItemMeshDefinition(final ItemModelMesher mesher, final Item item, final ItemMeshDefinition definition) {
        // The mesher is not passed on.
        ChunkHelper.registerItemMeshDefinition(item, definition);
    }
    
    public static void registerBlockStateMapper(final BlockStateMapper current, final Block block, final IStateMapper stateMapper) {
        // current is not passed on.
        ChunkHelper.registerBlockStateMapper(block, stateMapper);
    }
    
    /**
     * mc is not passed on; the target takes no arguments.
     */
    public static void onMinecraftInit(final Minecraft mc) {
        ChunkHelper.onMinecraftInit();
    }
    
    /**
     * Only the render global goes to ChunkCuller.
     */
    public static void tickDestroyProgress(final RenderGlobal global) {
        ChunkCuller.tickDestroyProgress(global);
    }
    
    /**
     * Model, transform type and handedness pass through, and whatever model the target returns is
     * handed back, whether or not it is the one given.
     */
    public static IBakedModel applyTransform(final IBakedModel model, final ItemCameraTransforms.TransformType transformType, final boolean leftHanded) {
        return ChunkHelper.applyTransform(model, transformType, leftHanded);
    }
    
    /**
     * The five light inputs pass in order, and the int result comes back unchanged.
     */
    public static int mixLight(final int sky, final int block, final int useSky, final int rainStrength, final boolean darknessEffect) {
        return ChunkHelper.mixLight(sky, block, useSky, rainStrength, darknessEffect);
    }
    
    /**
     * Changing the world goes to ChunkCuller with both arguments.
     */
    public static void setWorld(final RenderGlobal renderGlobal, final WorldClient world) {
        ChunkCuller.setWorld(renderGlobal, world);
    }
    
    public static void registerSprite(final TextureMap atlas, final String atlasName, final TextureAtlasSprite sprite) {
        // Only the atlas name is passed, not the atlas.
        ChunkHelper.registerSprite(atlasName, sprite);
    }
    
    /**
     * The debug text comes from EntityRenderHooks, while getRenderInfo above asks ChunkHelper.
     */
    public static String getDebugString(final RenderGlobal renderGlobal) {
        return EntityRenderHooks.getDebugString(renderGlobal);
    }
    
    /**
     * The corners pass as given, x1, y1, z1 then x2, y2, z2, with no swap of min and max here.
     */
    public static void rebuildChunkRange(final RenderGlobal renderGlobal, final int x1, final int y1, final int z1, final int x2, final int y2, final int z2, final boolean isRealTime) {
        // isRealTime is dropped.
        ChunkHelper.markBlocksForUpdate(renderGlobal, x1, y1, z1, x2, y2, z2);
    }
    
    /**
     * current is not passed on, and unlike registerItemModel there is no null check on the
     * elements.
     */
    public static void registerBlocks(final BlockStateMapper current, final Block[] blocks) {
        // Blocks are registered one by one; a null array throws NullPointerException.
        for (final Block block : blocks) {
            ChunkHelper.registerBlock(block);
        }
    }
    
    /**
     * blockModelShapes is dropped; the lookup goes by state alone.
     */
    public static IBakedModel getStateModel(final BlockModelShapes blockModelShapes, final IBlockState state) {
        return ChunkHelper.getStateModel(state);
    }
    
    public static int renderLayerHook(final RenderGlobal renderGlobal, final BlockRenderLayer blockLayerIn, final double partialTicks, final int pass, final Entity entity) {
        // partialTicks, pass and entity are ignored.
        ChunkHelper.renderLayerHook(renderGlobal, blockLayerIn);
        // Always 0, whatever the layer.
        return 0;
    }
    
    /**
     * The texture passes on with its AbstractTexture type.
     */
    public static void onTextureBind(final AbstractTexture texture) {
        ChunkHelper.onTextureBind(texture);
    }
    
    /**
     * The helper goes first, then the box as min x, y, z and max x, y, z, and the target's answer
     * returns unchanged.
     */
    public static boolean isBoxInFrustum(final ClippingHelper helper, final double minX, final double minY, final double minZ, final double maxX, final double maxY, final double maxZ) {
        return ChunkHelper.isBoxInFrustum(helper, minX, minY, minZ, maxX, maxY, maxZ);
    }
    
    public static IBakedModel getItemModelByMeta(final ItemModelMesher mesher, final Item item, final int meta) {
        // The mesher is not passed on.
        return ChunkHelper.getItemModelByMeta(item, meta);
    }
}
