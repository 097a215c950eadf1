package miteren;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.base.Function;
import com.mojang.authlib.GameProfile;

import javax.vecmath.Matrix4f;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.ChunkProviderClient;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.client.model.ICustomModelLoader;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.common.model.IModelState;

import org.junit.Test;

/**
 * The client rendering hooks with the stand-in Minecraft and no GL: packed item models, the model
 * cache, the font, the vertex buffers and the /fccd dumps.
 */
public class RenderingTest
{
    /** Resources by "domain:path", served by the stand-in Minecraft. */
    static final Map<String, String> resources = new HashMap<String, String>();
    static final Minecraft mc = new Minecraft(new IResourceManager() {
        @Override
        public IResource func_110536_a(final ResourceLocation location) throws FileNotFoundException
        {
            final String text = resources.get(location.toString());
            if (text == null)
                throw new FileNotFoundException(location.toString());
            return new IResource() {
                public ResourceLocation func_177241_a() { return location; }
                public InputStream func_110527_b() { return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)); }
                public boolean func_110528_c() { return false; }
                public IMetadataSection func_110526_a(String section) { return null; }
                public String func_177240_d() { return "test"; }
            };
        }
    });

    static void putString(ByteBuffer out, String s)
    {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.put((byte)bytes.length).put(bytes);
    }

    static float f(int bits)
    {
        return Float.intBitsToFloat(bits);
    }

    static int b(float f)
    {
        return Float.floatToRawIntBits(f);
    }

    /** Quads by side, overrides and camera transforms read back from packed arrays. */
    @Test
    public void packedItemModel()
    {
        // Offsets (16, 0, 0) move the quad one block in x; it faces north, in the north list, with tint 2.
        int[] quads = new int[3 + ChunkHelper.QUAD_INTS];
        quads[0] = 16;
        quads[3] = EnumFacing.NORTH.ordinal() | EnumFacing.NORTH.ordinal() << 3 | 3 << 6;
        for (int v = 0; v < 4; v++)
        {
            quads[4 + v * 7] = b(v * 0.25F);
            quads[4 + v * 7 + 3] = -1;
            quads[4 + v * 7 + 4] = b(v / 4.0F);
        }
        // gui (k = 5): translation and scale; fixed (k = 7): rotation, stored as radians.
        int[] transforms = { 5 << 20 | 2 << 28, b(0.5F), b(0), b(-1), b(2), b(2), b(2), b((float)Math.PI / 2), b(0), b(0) };
        ByteBuffer overrides = ByteBuffer.allocate(64);
        // Each override: the length of its predicates (name, float), then its model.
        overrides.put((byte)9);
        putString(overrides, "pull");
        overrides.putFloat(0.5F);
        putString(overrides, "test:bow_1");
        overrides.put((byte)0);
        putString(overrides, "test:bow_2");
        byte[] overrideData = java.util.Arrays.copyOf(overrides.array(), overrides.position());
        BakedItemModel model = new BakedItemModel(quads, true, true, true, false, null, transforms, overrideData, null);

        List north = model.func_188616_a(null, EnumFacing.NORTH, 0);
        assertEquals(1, north.size());
        BakedQuad quad = (BakedQuad)north.get(0);
        assertEquals(EnumFacing.NORTH, quad.func_178210_d());
        assertEquals(2, quad.func_178211_c());
        assertEquals(1.25F, f(quad.func_178209_a()[7]), 0);
        assertEquals(0.5F, f(quad.func_178209_a()[2 * 7 + 4]), 0);
        assertTrue(model.func_188616_a(null, EnumFacing.UP, 0).isEmpty());
        assertTrue(model.func_188616_a(null, null, 0).isEmpty());
        assertTrue(model.func_177556_c());
        assertFalse(model.func_188618_c());

        List<ItemOverride> list = model.func_188617_f().getOverrides();
        assertEquals(2, list.size());
        assertEquals(new ResourceLocation("test:bow_1"), list.get(0).func_188026_a());
        assertEquals(0.5F, list.get(0).mapResourceValues.get(new ResourceLocation("pull")), 0);
        assertEquals(new ResourceLocation("test:bow_2"), list.get(1).func_188026_a());
        assertTrue(list.get(1).mapResourceValues.isEmpty());

        ItemTransformVec3f gui = model.func_177552_f().func_181688_b(TransformType.GUI);
        assertEquals(0.5F, gui.field_178365_c.x, 0);
        assertEquals(-1F, gui.field_178365_c.z, 0);
        assertEquals(2F, gui.field_178363_d.y, 0);
        assertEquals(-90F, model.func_177552_f().func_181688_b(TransformType.FIXED).field_178364_b.x, 0.001F);
        assertSame(ItemTransformVec3f.field_178366_a, model.func_177552_f().func_181688_b(TransformType.HEAD));
        Matrix4f matrix = (Matrix4f)model.handlePerspective(TransformType.GUI).getRight();
        assertEquals(0.5F, matrix.m03, 0);
        assertEquals(2F, matrix.m11, 0);
        assertEquals(1F, ((Matrix4f)model.handlePerspective(TransformType.HEAD).getRight()).m00, 0);
    }

    static IBakedModel loaderModel;

    static final Item wand = new Item();
    static final Block stone = new Block(Material.field_151576_e);
    static
    {
        Block.field_149771_c.func_82595_a(new ResourceLocation("test:stone"), stone);
        ModelLoaderRegistry.registerLoader(new ICustomModelLoader() {
            public boolean accepts(ResourceLocation location) { return location.toString().equals("test:wand#inventory"); }
            public IModel loadModel(ResourceLocation location)
            {
                return new IModel() {
                    public Collection getDependencies() { return Collections.emptyList(); }
                    public Collection getTextures() { return Collections.emptyList(); }
                    public IModelState getDefaultState() { return null; }
                    public IBakedModel bake(IModelState state, VertexFormat format, Function textures) { return loaderModel; }
                };
            }
        });
    }

    /** A 16 px sprite at x, y of a 64 px atlas, registered under its name. */
    static TextureAtlasSprite sprite(String name, int x, int y)
    {
        TextureAtlasSprite sprite = new TextureAtlasSprite(name);
        sprite.func_110966_b(16);
        sprite.func_110969_c(16);
        sprite.func_110971_a(64, 64, x, y, false);
        ClientHooks.registerSprite(null, name, sprite);
        return sprite;
    }

    /** Item and block-state models registered and baked through the hooks; a reload replaces them. */
    @Test
    public void modelCache()
    {
        TextureAtlasSprite sprite = sprite("test:blocks/stone", 16, 32);
        resources.put("minecraft:models/block/cube_all.json", "{\"textures\": {\"particle\": \"#all\"}, \"elements\": [{\"from\": [0, 0, 0], \"to\": [16, 16, 8],"
            + " \"faces\": {\"north\": {\"texture\": \"#all\", \"tintindex\": 0, \"cullface\": \"north\"}, \"up\": {\"texture\": \"#top\", \"uv\": [0, 0, 8, 8], \"cullface\": \"up\"}}}]}");
        resources.put("test:blockstates/stone.json", "{\"variants\": {\"normal\": {\"model\": \"test:stone\"}}}");
        resources.put("test:models/block/stone.json", "{\"parent\": \"block/cube_all\", \"textures\": {\"all\": \"test:blocks/stone\", \"top\": \"#all\"}}");
        ChunkHelper.registerItemModel(wand, 3, new ModelResourceLocation("test:wand", "inventory"));
        IBakedModel first = loaderModel = new BakedItemModel(new int[3], false, false, true, false, null, null, null, null);
        ChunkHelper.onModelManagerReload(new ModelManager(), null);

        assertSame(first, ChunkHelper.getItemModel(new ItemStack(wand, 1, 3)));
        assertSame(BakedModelCache.missingModel, ChunkHelper.getItemModelByMeta(wand, 4));
        IBlockState state = stone.func_176223_P();
        IBakedModel model = ChunkHelper.getStateModel(state);
        assertSame(sprite, model.func_177554_e());
        List north = model.func_188616_a(state, EnumFacing.NORTH, 0);
        assertEquals(1, north.size());
        int[] v = ((BakedQuad)north.get(0)).func_178209_a();
        // The first corner of a north face is (to x, to y, from z); u from 0 and v from 0 of the sprite.
        assertArrayEquals(new float[] { 1, 1, 0, 0.25F, 0.5F }, new float[] { f(v[0]), f(v[1]), f(v[2]), f(v[4]), f(v[5]) }, 0);
        assertEquals(0, ((BakedQuad)north.get(0)).func_178211_c());
        int[] up = model.func_188616_a(state, EnumFacing.UP, 0).get(0).func_178209_a();
        assertEquals(0.5F, f(up[14 + 2]), 0);
        assertEquals(0.375F, f(up[14 + 4]), 0);
        assertSame(model, ChunkHelper.getStateModel(state));

        IBakedModel second = loaderModel = new BakedItemModel(new int[3], false, false, true, false, null, null, null, null);
        resources.put("test:models/block/stone.json", "{\"parent\": \"block/cube_all\", \"textures\": {\"all\": \"test:blocks/other\"}}");
        ChunkHelper.onModelManagerReload(new ModelManager(), null);
        assertSame(second, ChunkHelper.getItemModel(new ItemStack(wand, 1, 3)));
        IBakedModel reloaded = ChunkHelper.getStateModel(state);
        assertNotSame(model, reloaded);
        assertNull(reloaded.func_177554_e());
        // The loaded models' textures go into the atlas, and its sprites back to the models.
        TextureMap atlas = new TextureMap();
        ChunkHelper.onTextureMapLoad(atlas, null);
        ChunkHelper.onTextureMapStitched(atlas);
        assertEquals("test:blocks/other", ((TextureAtlasSprite)BakedModelCache.sprites.get("test:blocks/other")).func_94215_i());
    }

    /**
     * What a model's JSON chain carries: a generated item's layers, display by view,
     * overrides, texture names; a face's default uv, cullface and rotation, an element's rotation;
     * block-state variants turned, uvlocked and weighted; the missing model.
     */
    @Test
    public void modelJson()
    {
        TextureAtlasSprite top = sprite("test:blocks/top", 0, 0);
        sprite("minecraft:items/stick", 16, 0);
        ClientHooks.registerSprite(null, "missingno", top);
        resources.put("minecraft:models/item/generated.json", "{\"parent\": \"builtin/generated\", \"display\": {\"gui\": {\"translation\": [8, 0, 0], \"rotation\": [0, 90, 0], \"scale\": [0.5, 0.5, 0.5]},"
            + " \"ground\": {\"scale\": [0.5, 0.5, 0.5]}}}");
        resources.put("minecraft:models/item/handheld.json", "{\"parent\": \"item/generated\", \"display\": {\"thirdperson_righthand\": {\"rotation\": [0, -90, 55]}}}");
        resources.put("test:models/item/gem.json", "{\"parent\": \"item/handheld\", \"textures\": {\"layer0\": \"items/stick\", \"layer1\": \"test:items/glint\"},"
            + " \"overrides\": [{\"predicate\": {\"pull\": 0.5}, \"model\": \"test:item/gem_1\"}, {\"predicate\": {}, \"model\": \"test:item/gem_2\"}]}");
        resources.put("test:models/block/slab.json", "{\"textures\": {\"all\": \"test:blocks/top\"}, \"elements\": [{\"from\": [0, 0, 0], \"to\": [16, 8, 16], \"faces\": {"
            + "\"north\": {\"texture\": \"#all\", \"cullface\": \"north\"}, \"up\": {\"texture\": \"#all\"}}}]}");
        resources.put("minecraft:models/block/half.json", "{\"parent\": \"test:block/slab\"}");
        resources.put("test:models/block/cross.json", "{\"textures\": {\"all\": \"test:blocks/top\"}, \"elements\": [{\"from\": [0.8, 0, 8], \"to\": [15.2, 16, 8],"
            + " \"rotation\": {\"origin\": [8, 8, 8], \"axis\": \"y\", \"angle\": 45, \"rescale\": true}, \"faces\": {\"north\": {\"texture\": \"#all\", \"uv\": [0, 0, 16, 16], \"rotation\": 90}}}]}");
        resources.put("test:blockstates/slab.json", "{\"variants\": {\"normal\": {\"model\": \"test:slab\"}, \"half=top\": {\"model\": \"test:slab\", \"x\": 180},"
            + " \"facing=east\": {\"model\": \"test:slab\", \"y\": 90, \"uvlock\": true}, \"variant=mixed\": [{\"model\": \"test:slab\"}, {\"model\": \"half\", \"x\": 180, \"weight\": 3}],"
            + " \"shape=cross\": {\"model\": \"test:cross\"}}}");
        Item gem = new Item();
        ClientHooks.registerItemModel(null, gem, 0, new ModelResourceLocation("test:gem", "inventory"));
        ClientHooks.onModelManagerReload(new ModelManager(), null);

        IBakedModel item = ClientHooks.getItemModel(null, new ItemStack(gem, 1, 0));
        // Per layer a back (north) and a front (south) face, tinted by the layer's number; without
        // cullface they go into the general list, each naming its own face.
        List general = item.func_188616_a(null, null, 0);
        assertEquals(4, general.size());
        assertEquals(EnumFacing.SOUTH, ((BakedQuad)general.get(1)).func_178210_d());
        assertEquals(1, ((BakedQuad)general.get(3)).func_178211_c());
        int[] front = ((BakedQuad)general.get(1)).func_178209_a(), back = ((BakedQuad)general.get(0)).func_178209_a();
        // The front's first corner (from x, to y, to z) has the sprite's left edge, the back's (to x, to y, from z) its right edge:
        // items/stick is the atlas' minecraft:items/stick, u 0.25 to 0.5.
        assertArrayEquals(new float[] { 0, 1, 8.5F / 16, 0.25F, 1, 1, 7.5F / 16, 0.5F }, new float[] { f(front[0]), f(front[1]), f(front[2]), f(front[4]), f(back[0]), f(back[1]),
            f(back[2]), f(back[4]) }, 0);
        // Each view from the nearest model that has it: gui and ground from item/generated, third person from item/handheld.
        ItemTransformVec3f gui = item.func_177552_f().func_181688_b(TransformType.GUI), ground = item.func_177552_f().func_181688_b(TransformType.GROUND);
        assertArrayEquals(new float[] { 0.5F, 90, 0.5F, 0.5F, -90 }, new float[] { gui.field_178365_c.x, gui.field_178364_b.y, gui.field_178363_d.z, ground.field_178363_d.x,
            item.func_177552_f().func_181688_b(TransformType.THIRD_PERSON_RIGHT_HAND).field_178364_b.y }, 0.001F);
        List<ItemOverride> overrides = item.func_188617_f().getOverrides();
        assertEquals(2, overrides.size());
        assertEquals(0.5F, overrides.get(0).mapResourceValues.get(new ResourceLocation("pull")), 0);
        assertEquals(new ResourceLocation("test:item/gem_2"), overrides.get(1).func_188026_a());

        // A face without uv has the element's bounds on its plane: v 8 to 16 of the sprite for the lower half.
        IBakedModel slab = ClientHooks.getBakedModel(null, new ModelResourceLocation("test:slab", "normal"));
        int[] v = slab.func_188616_a(null, EnumFacing.NORTH, 0).get(0).func_178209_a();
        assertArrayEquals(new float[] { 0.125F, 0.25F }, new float[] { f(v[5]), f(v[7 + 5]) }, 0);
        // The slab's top has no cullface: in the general list, not dropped with the side above.
        assertTrue(slab.func_188616_a(null, EnumFacing.UP, 0).isEmpty());
        assertEquals(EnumFacing.UP, slab.func_188616_a(null, null, 0).get(0).func_178210_d());

        // Turned x 180 about the block's centre: the north face goes south with its cullface, its first corner (to x, to y, from z) to (1, 0.5, 1).
        List south = ClientHooks.getBakedModel(null, new ModelResourceLocation("test:slab", "half=top")).func_188616_a(null, EnumFacing.SOUTH, 0);
        assertEquals(1, south.size());
        assertEquals(EnumFacing.SOUTH, ((BakedQuad)south.get(0)).func_178210_d());
        v = ((BakedQuad)south.get(0)).func_178209_a();
        assertArrayEquals(new float[] { 1, 0.5F, 1 }, new float[] { f(v[0]), f(v[1]), f(v[2]) }, 0);
        // Turned y 90 with uvlock: the top's first corner, now at (to x, from z), has the uv of that place, u 16 and v 0.
        v = ClientHooks.getBakedModel(null, new ModelResourceLocation("test:slab", "facing=east")).func_188616_a(null, null, 0).get(0).func_178209_a();
        assertArrayEquals(new float[] { 1, 0.5F, 0, 0.25F, 0 }, new float[] { f(v[0]), f(v[1]), f(v[2]), f(v[4]), f(v[5]) }, 0);
        // A list is one model weighted 1 to 3: a pick of 0 takes the slab, 2 the turned minecraft:block/half.
        IBakedModel mixed = ClientHooks.getBakedModel(null, new ModelResourceLocation("test:slab", "variant=mixed"));
        assertEquals(1, mixed.func_188616_a(null, EnumFacing.NORTH, 0).size());
        assertTrue(mixed.func_188616_a(null, EnumFacing.SOUTH, 0).isEmpty());
        assertEquals(1, mixed.func_188616_a(null, EnumFacing.SOUTH, 2 << 16).size());
        // The element turned 45 degrees about y and rescaled reaches the block's corners; the face's rotation 90 gives its first corner the uv (0, 16).
        v = ClientHooks.getBakedModel(null, new ModelResourceLocation("test:slab", "shape=cross")).func_188616_a(null, null, 0).get(0).func_178209_a();
        assertArrayEquals(new float[] { 0.95F, 1, 0.05F, 0, 0.25F }, new float[] { f(v[0]), f(v[1]), f(v[2]), f(v[4]), f(v[5]) }, 0.00001F);

        // The missing model, baked once from the game's definition: a cube of the missing texture; also a variant or definition that isn't there.
        IBakedModel missing = ClientHooks.getItemModelByMeta(null, gem, 1);
        assertSame(missing, ClientHooks.getItemModel(null, new ItemStack(gem, 1, 2)));
        assertEquals(1, missing.func_188616_a(null, EnumFacing.UP, 0).size());
        assertSame(top, missing.func_177554_e());
        assertSame(missing, ClientHooks.getBakedModel(null, new ModelResourceLocation("test:slab", "half=bottom")));
        assertSame(missing, ClientHooks.getBakedModel(null, new ModelResourceLocation("test:nothing", "normal")));
    }

    static GlyphFontRenderer font(boolean hiRes) throws Exception
    {
        GlyphFontRenderer.renderCount = 0;
        AsmUtil.setField(AsmUtil.findField(GlyphFontRenderer.class, "hiResEnabled", true), null, hiRes);
        GlyphFontRenderer font = new GlyphFontRenderer(new GameSettings(), new ResourceLocation("textures/font/ascii.png"), mc.field_71446_o, false);
        font.field_78286_d['A'] = 6;
        font.field_78286_d['B'] = 5;
        font.field_78287_e[0x4E2D] = 0x1E;
        return font;
    }

    /** The vertices (x, y, u, v) queued in the font's buffer, 24 bytes each. */
    static float[][] vertices()
    {
        ByteBuffer buffer = GlyphFontRenderer.vertexBuffer.func_178966_f();
        float[][] out = new float[GlyphFontRenderer.vertexBuffer.func_178989_h()][];
        for (int i = 0; i < out.length; i++)
            out[i] = new float[] { buffer.getFloat(i * 24), buffer.getFloat(i * 24 + 4), buffer.getFloat(i * 24 + 12), buffer.getFloat(i * 24 + 16) };
        return out;
    }

    /** Glyph widths and string vertices, ASCII and a unicode page, with and without hi-res glyphs. */
    @Test
    public void font() throws Exception
    {
        GlyphFontRenderer font = font(false);
        assertEquals(6, font.func_78263_a('A'));
        assertEquals(4, font.func_78263_a(' '));
        assertEquals(-1, font.func_78263_a('\u00a7'));
        // Columns 1 to 14 of a 16 px glyph: past column 8 it counts as full width, 16 px at half
        // size and a pixel of spacing; hi-res glyphs are 4/3 as wide.
        assertEquals(9, font.func_78263_a('\u4e2d'));
        assertEquals(12, font(true).func_78263_a('\u4e2d'));

        ChunkHelper.begin();
        assertEquals(10 + 6 + 4 + 5, ChunkHelper.renderString(font, "A B", 10, 20, 0xFF102030, false), 0);
        assertEquals(new ResourceLocation("textures/font/ascii.png"), mc.field_71446_o.bound);
        float[][] ascii = vertices();
        assertEquals(8, ascii.length);
        // 'A' (65) is cell (1, 4) of the 128 px ASCII texture; its quad is 4.99 wide.
        assertArrayEquals(new float[] { 10, 27.99F, 8 / 128F, 39.99F / 128 }, ascii[0], 0.0001F);
        assertArrayEquals(new float[] { 14.99F, 20, 12.99F / 128, 32 / 128F }, ascii[2], 0.0001F);
        assertEquals(20F, ascii[4][0], 0);
        ByteBuffer colour = GlyphFontRenderer.vertexBuffer.func_178966_f();
        assertArrayEquals(new byte[] { 0x10, 0x20, 0x30, (byte)0xFF }, new byte[] { colour.get(20), colour.get(21), colour.get(22), colour.get(23) });

        // A unicode page flushes the ASCII glyphs and binds page 0x4E.
        for (boolean hiRes : new boolean[] { false, true })
        {
            font = font(hiRes);
            float end = ChunkHelper.renderString(font, "\u4e2d", 0, 0, 0xFFFFFFFF, false);
            assertEquals(new ResourceLocation("textures/font/unicode_page_4e.png"), mc.field_71446_o.bound);
            float[][] glyph = vertices();
            assertEquals(4, glyph.length);
            float scale = hiRes ? 4 / 3F : 1;
            assertEquals(hiRes ? 10 : 8, end, 0);
            assertEquals(13.98F / 2 * scale, glyph[1][0], 0.0001F);
            assertEquals(-7.99F * (scale - 1), glyph[2][1], 0.0001F);
            // 0x4E2D is cell (13, 2) of the page: u from 13 * 16 + 1.
            assertArrayEquals(new float[] { 209 / 256F, 47.98F / 256 }, new float[] { glyph[0][2], glyph[0][3] }, 0.0001F);
            ChunkHelper.flush();
        }
        ChunkHelper.end();
    }

    /** Pos, colour, texture and lightmap in the 7-int chunk vertex. */
    @Test
    public void vertexBuffers()
    {
        StubVertexBuffer stub = new StubVertexBuffer();
        stub.func_181662_b(1, 2, 3).func_181669_b(0x11, 0x22, 0x33, 0x44).func_187315_a(0.25, 0.75).func_187314_a(240, 96).func_181675_d();
        stub.func_181662_b(4, 5, 6).func_181666_a(1, 0, 0, 1).func_187315_a(0, 1).func_187314_a(0, 15).func_181675_d();
        ByteBuffer bytes = ByteBuffer.allocate(56).order(java.nio.ByteOrder.nativeOrder());
        bytes.asIntBuffer().put(stub.rawBuffer, 0, 14);
        assertEquals(14, stub.vertexIndex);
        assertArrayEquals(new float[] { 1, 2, 3, 0.25F, 0.75F, 4, 5, 6 }, new float[] { bytes.getFloat(0), bytes.getFloat(4), bytes.getFloat(8), bytes.getFloat(16),
            bytes.getFloat(20), bytes.getFloat(28), bytes.getFloat(32), bytes.getFloat(36) }, 0);
        assertArrayEquals(new byte[] { 0x11, 0x22, 0x33, 0x44 }, new byte[] { bytes.get(12), bytes.get(13), bytes.get(14), bytes.get(15) });
        assertArrayEquals(new byte[] { (byte)0xFF, 0, 0, (byte)0xFF }, new byte[] { bytes.get(40), bytes.get(41), bytes.get(42), bytes.get(43) });
        // The lightmap's two shorts: block light, then sky light.
        assertArrayEquals(new short[] { 240, 96, 0, 15 }, new short[] { bytes.getShort(24), bytes.getShort(26), bytes.getShort(52), bytes.getShort(54) });

        FastVertexBuffer fast = new FastVertexBuffer();
        fast.func_181662_b(1, 2, 3).func_181669_b(0x11, 0x22, 0x33, 0x44).func_187315_a(0.5, 1).func_187314_a(240, 240).func_181675_d();
        fast.func_181662_b(7, 8, 9).func_181675_d();
        assertEquals(14, fast.intBuffer.position());
        assertEquals(7 * 4, fast.func_178973_g().func_177338_f());
        assertArrayEquals(new float[] { 1, 2, 3, 0.5F, 1, 7 }, new float[] { fast.buffer.getFloat(0), fast.buffer.getFloat(4), fast.buffer.getFloat(8),
            fast.buffer.getFloat(16), fast.buffer.getFloat(20), fast.buffer.getFloat(28) }, 0);
        assertArrayEquals(new byte[] { 0x11, 0x22, 0x33, 0x44 }, new byte[] { fast.buffer.get(12), fast.buffer.get(13), fast.buffer.get(14), fast.buffer.get(15) });
    }

    /** The /fccd dumps answer with what the grid and the model cache hold. */
    @Test
    public void dumps()
    {
        WorldClient world = new WorldClient(new WorldProvider());
        ChunkProviderClient chunks = (ChunkProviderClient)world.func_72863_F();
        chunks.func_73158_c(5, 5);
        chunks.func_73158_c(6, 4);
        RenderGlobal renderGlobal = mc.field_71438_f;
        ChunkRenderData grid = new ChunkRenderData(1, 2, ChunkHelper.createBuffers());
        grid.originX = 4;
        grid.originZ = 4;
        renderGlobal.FCr = grid;
        ChunkHelper.resize(grid, world, 1);
        mc.field_71439_g = new EntityPlayerSP(world, new GameProfile(null, "Dev"));
        ChunkHelper.dumpRenderChunkPool();
        ChunkHelper.dumpRenderChunkDistances();
        List<String> lines = new ArrayList<String>();
        for (ITextComponent line : mc.field_71439_g.chat)
            lines.add(((TextComponentString)line).func_150265_g());
        // Distance 2 around column (5, 5): a 5x5 grid with 2 sections a column, chunks (5, 5) and (6, 4) loaded.
        assertEquals("render chunks: 50 (5x5x2)", lines.get(0));
        assertEquals("bound: 4, built: 0, visible: 0", lines.get(1));
        assertEquals("to build: 0, building: 0, queued: 0", lines.get(2));
        assertEquals(java.util.Arrays.asList("0: 2", "1: 2", "2: 0"), lines.subList(3, 6));

        final List<String> answers = new ArrayList<String>();
        ICommandSender sender = new ICommandSender() {
            public void func_145747_a(ITextComponent component) { answers.add(((TextComponentString)component).func_150265_g()); }
        };
        ChunkHelper.registerItemModel(wand, 9, new ModelResourceLocation("test:nothing", "inventory"));
        ChunkHelper.getItemModelByMeta(wand, 9);
        ChunkHelper.getStateModel(new Block(Material.field_151592_s).func_176223_P());
        ChunkHelper.printItemModelInfo(sender);
        ChunkHelper.printBlockModelInfo(sender);
        assertTrue(answers.get(0), answers.get(0).matches("items: \\d+ \\(\\d+ models\\), mesh definitions: 0, baked: \\d+ \\(missing: [1-9]\\d*\\)"));
        assertTrue(answers.get(1), answers.get(1).matches("block states: [1-9]\\d* \\(missing: [1-9]\\d*\\), state mappers: 0, built-in blocks: 0"));
    }
}
