package miteren;

import com.google.common.base.Function;
import com.google.common.io.ByteStreams;
import com.google.common.primitives.Ints;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Matrix4f;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.ClippingHelperImpl;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.model.ICustomModelLoader;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.IPerspectiveAwareModel;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Static helpers of the world and of the client renderer.
 */
public final class ChunkHelper
{
    // --- world

    /**
     * The chunk of the access's grid that holds block column x, z; null outside the grid or where
     * no chunk is loaded.
     */
    public static Chunk getChunk(ChunkBlockAccess access, int x, int z)
    {
        ChunkRenderData region = access.region;
        int cx = (x >> 4) - region.originX;
        int cz = (z >> 4) - region.originZ;
        if (cx < 0 || cz < 0 || cx >= region.diameter || cz >= region.diameter)
        {
            return null;
        }
        return region.chunks[index(cx, cz, region.diameter)];
    }

    public static Chunk getChunk(ChunkBlockAccess access, BlockPos pos)
    {
        return getChunk(access, pos.func_177958_n(), pos.func_177952_p());
    }

    public static TileEntity getTileEntity(ChunkBlockAccess access, BlockPos pos, Chunk.EnumCreateEntityType type)
    {
        Chunk chunk = getChunk(access, pos);
        return chunk == null ? null : chunk.func_177424_a(pos, type);
    }

    /**
     * Heights outside the access's range and unloaded chunks read as AIR.
     */
    public static IBlockState getBlockState(ChunkBlockAccess access, int x, int y, int z)
    {
        Chunk chunk;
        if (y < 0 || y >= access.maxHeight || (chunk = getChunk(access, x, z)) == null)
        {
            return BlockStates.AIR;
        }
        return chunk.func_186032_a(x, y, z);
    }

    // --- rendering

    /*
     * Models. Packed quads: three ints of x, y and z offset in 1/16 block, then one record a quad:
     * an int of the list it goes in (its cullface's index, 6 for none) | its face index << 3 |
     * (tint index + 1) << 6, and four vertices of 7 ints in the item format (x, y, z as floats,
     * colour, u, v as floats, normal). Strings in packed bytes are a varint length and UTF-8.
     *
     * BakedModelCache holds: itemModels, Item to its models by meta; meshDefinitions, Item to its
     * ItemMeshDefinition; stateMappers, Block to its IStateMapper; builtInBlocks, the blocks a
     * built-in renderer draws; loadedModels, location to IModel; bakedCache, ModelResourceLocation
     * to IBakedModel; stateCache, IBlockState to IBakedModel; parsedModels, location to its parsed
     * model JSON or block-state variant; sprites, sprite name to TextureAtlasSprite.
     */

    public static final int QUAD_INTS = 29;

    public static int readVarInt(ByteBuffer in)
    {
        int value = 0;
        for (int shift = 0;; shift += 7)
        {
            byte b = in.get();
            value |= (b & 0x7F) << shift;
            if (b >= 0)
            {
                return value;
            }
        }
    }

    public static String readString(ByteBuffer in)
    {
        byte[] bytes = new byte[readVarInt(in)];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads the varint length of the block that follows and gives the position where it ends.
     */
    public static int readEndPosition(ByteBuffer in)
    {
        int length = readVarInt(in);
        return in.position() + length;
    }

    public static int faceIndex(EnumFacing facing)
    {
        return facing == null ? 6 : facing.ordinal();
    }

    public static int indexOf(ItemCameraTransforms.TransformType type)
    {
        return type.ordinal();
    }

    /**
     * The quads of packed data by face index, each list unmodifiable; shade is handed to every quad.
     */
    public static List[] buildFaceQuads(int[] quads, boolean shade)
    {
        List[] faces = new List[7];
        for (int i = 0; i < faces.length; ++i)
        {
            faces[i] = new ArrayList();
        }
        for (int q = 3; q + QUAD_INTS <= quads.length; q += QUAD_INTS)
        {
            int[] vertices = Arrays.copyOfRange(quads, q + 1, q + QUAD_INTS);
            for (int v = 0; v < vertices.length; v += 7)
            {
                for (int axis = 0; axis < 3; ++axis)
                {
                    vertices[v + axis] = Float.floatToRawIntBits(Float.intBitsToFloat(vertices[v + axis]) + quads[axis] / 16.0F);
                }
            }
            faces[quads[q] & 7].add(new BakedQuad(vertices, (quads[q] >> 6) - 1, EnumFacing.field_82609_l[quads[q] >> 3 & 7], null, shade, DefaultVertexFormats.field_176599_b));
        }
        for (int i = 0; i < faces.length; ++i)
        {
            faces[i] = Collections.unmodifiableList(faces[i]);
        }
        return faces;
    }

    /**
     * Weighted variants: table holds each variant's packed quads and data the running total of
     * their weights; rand picks one as the game's weighted models do.
     */
    public static List getQuads(ArrayBundle variants, BakedItemModel model, EnumFacing facing, long rand)
    {
        long total = variants.data[variants.data.length - 1];
        long pick = Math.abs((int)rand >> 16) % total;
        int k = 0;
        while (variants.data[k] <= pick)
        {
            ++k;
        }
        return buildFaceQuads(variants.table[k], model.shade)[faceIndex(facing)];
    }

    /**
     * The transform as a column-major matrix: translate, rotate about x, y, then z (degrees), and
     * scale; left-handed views mirror it in x. Null for the identity.
     */
    private static double[] transformMatrix(ItemTransformVec3f t, boolean leftHanded)
    {
        if (t == ItemTransformVec3f.field_178366_a)
        {
            return null;
        }
        float flip = leftHanded ? -1 : 1;
        double[] m = new double[16];
        double ax = Math.toRadians(t.field_178364_b.x), ay = Math.toRadians(t.field_178364_b.y * flip), az = Math.toRadians(t.field_178364_b.z * flip);
        double cx = Math.cos(ax), sx = Math.sin(ax), cy = Math.cos(ay), sy = Math.sin(ay), cz = Math.cos(az), sz = Math.sin(az);
        // Rows of Rx * Ry * Rz, each column scaled.
        double[][] r = {
            { cy * cz, -cy * sz, sy },
            { sx * sy * cz + cx * sz, -sx * sy * sz + cx * cz, -sx * cy },
            { -cx * sy * cz + sx * sz, cx * sy * sz + sx * cz, cx * cy } };
        float[] scale = { t.field_178363_d.x, t.field_178363_d.y, t.field_178363_d.z };
        for (int col = 0; col < 3; ++col)
        {
            for (int row = 0; row < 3; ++row)
            {
                m[col * 4 + row] = r[row][col] * scale[col];
            }
        }
        m[12] = t.field_178365_c.x * flip;
        m[13] = t.field_178365_c.y;
        m[14] = t.field_178365_c.z;
        m[15] = 1;
        return m;
    }

    public static DoubleBuffer getTransformMatrix(BakedItemModel model, ItemCameraTransforms.TransformType type, boolean leftHanded)
    {
        double[] m = transformMatrix(model.func_177552_f().func_181688_b(type), leftHanded);
        return m == null ? null : DoubleBuffer.wrap(m);
    }

    /**
     * Multiplies the GL matrix by the model's transform for the view; a perspective-aware model
     * gives its own matrix and may stand in another model.
     */
    public static IBakedModel applyTransform(IBakedModel model, ItemCameraTransforms.TransformType type, boolean leftHanded)
    {
        DoubleBuffer buffer = RenderStatics.matrixBuffer;
        buffer.clear();
        if (model instanceof IPerspectiveAwareModel)
        {
            Pair pair = ((IPerspectiveAwareModel)model).handlePerspective(type);
            if (pair.getRight() != null)
            {
                Matrix4f m = (Matrix4f)pair.getRight();
                buffer.put(new double[] { m.m00, m.m10, m.m20, m.m30, m.m01, m.m11, m.m21, m.m31, m.m02, m.m12, m.m22, m.m32, m.m03, m.m13, m.m23, m.m33 }).flip();
                GL11.glMultMatrix(buffer);
            }
            return (IBakedModel)pair.getLeft();
        }
        double[] m = transformMatrix(model.func_177552_f().func_181688_b(type), leftHanded);
        if (m != null)
        {
            buffer.put(m).flip();
            GL11.glMultMatrix(buffer);
        }
        return model;
    }

    private static IBakedModel missingModel()
    {
        return BakedModelCache.missingModel != null ? BakedModelCache.missingModel : BakedItemModel.MISSING;
    }

    public static void registerItemModel(Item item, int meta, ModelResourceLocation location)
    {
        Map byMeta = (Map)BakedModelCache.itemModels.get(item);
        if (byMeta == null)
        {
            BakedModelCache.itemModels.put(item, byMeta = new HashMap());
        }
        byMeta.put(meta, location);
    }

    public static void registerItemMeshDefinition(Item item, ItemMeshDefinition definition)
    {
        BakedModelCache.meshDefinitions.put(item, definition);
    }

    public static void registerBlockStateMapper(Block block, IStateMapper mapper)
    {
        BakedModelCache.stateMappers.put(block, mapper);
    }

    public static void registerBlock(Block block)
    {
        BakedModelCache.builtInBlocks.add(block);
    }

    public static void registerSprite(String name, TextureAtlasSprite sprite)
    {
        BakedModelCache.sprites.put(name, sprite);
    }

    public static IBakedModel getItemModel(ItemStack stack)
    {
        ItemMeshDefinition definition = (ItemMeshDefinition)BakedModelCache.meshDefinitions.get(stack.func_77973_b());
        if (definition != null)
        {
            return getBakedModel(definition.func_178113_a(stack));
        }
        return getItemModelByMeta(stack.func_77973_b(), stack.func_77960_j());
    }

    public static IBakedModel getItemModelByMeta(Item item, int meta)
    {
        Map byMeta = (Map)BakedModelCache.itemModels.get(item);
        ModelResourceLocation location = byMeta == null ? null : (ModelResourceLocation)byMeta.get(meta);
        return location == null ? missingModel() : getBakedModel(location);
    }

    /**
     * The baked model of the location; one not baked yet is loaded and baked now.
     */
    public static IBakedModel getBakedModel(ModelResourceLocation location)
    {
        IBakedModel model = (IBakedModel)BakedModelCache.bakedCache.get(location);
        if (model == null)
        {
            IModel unbaked = loadModel(location.toString(), true);
            model = unbaked == null ? missingModel() : unbaked.bake(unbaked.getDefaultState(), DefaultVertexFormats.field_176599_b, new Function() {
                @Override
                public Object apply(Object name)
                {
                    return sprite(String.valueOf(name));
                }
            });
            BakedModelCache.bakedCache.put(location, model);
        }
        return model;
    }

    /**
     * The state's model, by its block's state mapper (the default one unless registered); blocks
     * drawn by a built-in renderer have the missing model.
     */
    public static IBakedModel getStateModel(IBlockState state)
    {
        IBakedModel model = (IBakedModel)BakedModelCache.stateCache.get(state);
        if (model == null)
        {
            Block block = state.func_177230_c();
            IStateMapper mapper = (IStateMapper)BakedModelCache.stateMappers.get(block);
            ModelResourceLocation location = BakedModelCache.builtInBlocks.contains(block) ? null
                : (ModelResourceLocation)(mapper != null ? mapper : BakedModelCache.stateMapper).func_178130_a(block).get(state);
            model = location == null ? missingModel() : getBakedModel(location);
            BakedModelCache.stateCache.put(state, model);
        }
        return model;
    }

    /**
     * A resource reload: every model is loaded and baked again, the registered item models and the
     * states of the blocks with their own mapper at once, the rest as they are asked for.
     */
    public static void onModelManagerReload(ModelManager manager, IResourceManager resourceManager)
    {
        onModelLoaderInit();
        BakedModelCache.bakedCache.clear();
        BakedModelCache.stateCache.clear();
        BakedModelCache.missingModel = bakeModel(new ModelResourceLocation("builtin/missing", "missing"));
        AsmUtil.setField(ModelBakeryReflect.bakedModelField, manager, BakedModelCache.missingModel);
        for (Object byMeta : BakedModelCache.itemModels.values())
        {
            for (Object location : ((Map)byMeta).values())
            {
                getBakedModel((ModelResourceLocation)location);
            }
        }
        for (Object block : BakedModelCache.stateMappers.keySet())
        {
            for (Object state : ((Block)block).func_176194_O().func_177619_a())
            {
                getStateModel((IBlockState)state);
            }
        }
    }

    public static void onModelLoaderInit()
    {
        BakedModelCache.loadedModels.clear();
        BakedModelCache.parsedModels.clear();
    }

    public static Object createState()
    {
        return ModelRotation.X0_Y0;
    }

    /**
     * A custom loader's model when one accepts the location, else the model JSON from the
     * resources; null when neither has it. Kept when cache is set.
     */
    public static IModel loadModel(String location, boolean cache)
    {
        IModel model = (IModel)BakedModelCache.loadedModels.get(location);
        if (model != null)
        {
            return model;
        }
        ResourceLocation name = location.indexOf('#') < 0 ? new ResourceLocation(location) : new ModelResourceLocation(location);
        try
        {
            for (Object loader : BakedModelCache.modelLoaders)
            {
                if (((ICustomModelLoader)loader).accepts(name))
                {
                    model = ((ICustomModelLoader)loader).loadModel(name);
                    break;
                }
            }
            if (model == null)
            {
                ParsedConstants data = readModel(name);
                model = data == null ? null : new ResourceModel(data, location);
            }
        }
        catch (Exception e)
        {
            AsmUtil.warn(BakedModelCache.log, "can't load model %s: %s", location, String.valueOf(e));
        }
        if (model != null && cache)
        {
            BakedModelCache.loadedModels.put(location, model);
        }
        return model;
    }

    /**
     * The parsed model JSON of a location: models/item/ for an inventory variant, models/ for a
     * plain location; for other variants, their entry in the block-state definition. The game's
     * definition for builtin/missing, null for other built-in models.
     */
    private static ParsedConstants readModel(ResourceLocation name) throws IOException
    {
        if (name.func_110623_a().startsWith("builtin/"))
        {
            return name.func_110623_a().equals("builtin/missing") ? BakedModelCache.missingModelData : null;
        }
        String folder = !(name instanceof ModelResourceLocation) ? "models/" : ((ModelResourceLocation)name).func_177518_c().equals("inventory") ? "models/item/" : "blockstates/";
        ResourceLocation file = new ResourceLocation(name.func_110624_b(), folder + name.func_110623_a() + ".json");
        String key = folder.equals("blockstates/") ? name.toString() : file.toString();
        ParsedConstants data = (ParsedConstants)BakedModelCache.parsedModels.get(key);
        if (data == null)
        {
            InputStream in = Minecraft.func_71410_x().func_110442_L().func_110536_a(file).func_110527_b();
            try
            {
                String json = new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
                data = folder.equals("blockstates/") ? parseVariant(json, (ModelResourceLocation)name) : parseConstants(json);
            }
            finally
            {
                in.close();
            }
            BakedModelCache.parsedModels.put(key, data);
        }
        return data;
    }

    /**
     * The model chain from data up through its parents, nearest first.
     */
    private static List modelChain(ParsedConstants data) throws IOException
    {
        List chain = new ArrayList();
        for (; data != null; data = data.string == null ? null : readModel(new ResourceLocation(data.string)))
        {
            chain.add(data);
        }
        return chain;
    }

    /**
     * Fills variables with the texture variables of the chain, the nearest model's winning, and
     * gives the name a reference such as "#all" resolves to, or null.
     */
    private static String resolveTexture(Map variables, String reference)
    {
        for (int hops = 0; reference != null && reference.startsWith("#") && hops < 16; ++hops)
        {
            reference = (String)variables.get(reference.substring(1));
        }
        return reference == null || reference.startsWith("#") ? null : reference;
    }

    private static Map textureVariables(Map variables, List chain)
    {
        variables.clear();
        for (int i = chain.size() - 1; i >= 0; --i)
        {
            String[] pairs = ((ParsedConstants)chain.get(i)).strings;
            for (int j = 0; j + 1 < pairs.length; j += 2)
            {
                variables.put(pairs[j], pairs[j + 1]);
            }
        }
        return variables;
    }

    /**
     * Adds the texture names of the model chain, or of every entry's model of a block-state variant.
     */
    public static void collectTextures(ModelData context, ParsedConstants data, String location, Set set) throws IOException
    {
        if (data.longs != null)
        {
            for (int i = 0; i < data.count; ++i)
            {
                collectTextures(context, readModel(new ResourceLocation(data.stringArray[i])), location, set);
            }
            return;
        }
        Map variables = textureVariables(context.lookup, modelChain(data));
        for (Object value : variables.values())
        {
            String name = resolveTexture(variables, (String)value);
            if (name != null)
            {
                set.add(name);
            }
        }
    }

    /**
     * The sprite the atlas holds under the name's full form ("items/stick" as minecraft:items/stick),
     * else under the name as written, as the missing texture's "missingno".
     */
    private static TextureAtlasSprite sprite(String name)
    {
        Object sprite = name == null ? null : BakedModelCache.sprites.get(new ResourceLocation(name).toString());
        return (TextureAtlasSprite)(sprite == null && name != null ? BakedModelCache.sprites.get(name) : sprite);
    }

    /** Per face, four corners: bit 2 picks "to" over "from" in x, bit 1 in y, bit 0 in z. */
    private static final int[][] FACE_CORNERS = { { 1, 0, 4, 5 }, { 2, 3, 7, 6 }, { 6, 4, 0, 2 }, { 3, 1, 5, 7 }, { 2, 0, 1, 3 }, { 7, 5, 4, 6 } };

    /** Per face, the uv of a face without one: from x, y, z (0-2), to x, y, z (3-5), or 16 less those (6-11). */
    private static final int[][] FACE_UV = { { 0, 11, 3, 8 }, { 0, 2, 3, 5 }, { 9, 10, 6, 7 }, { 0, 10, 3, 7 }, { 2, 10, 5, 7 }, { 11, 10, 8, 7 } };

    private static final String[] DISPLAY_NAMES = { "thirdperson_lefthand", "thirdperson_righthand", "firstperson_lefthand", "firstperson_righthand", "head", "gui", "ground", "fixed" };

    /** A transform's parts, and what each value is multiplied by when packed: to blocks, to negated radians, as is. */
    private static final String[] DISPLAY_PARTS = { "translation", "rotation", "scale" };
    private static final float[] DISPLAY_FACTORS = { 0.0625F, -1 / 57.29578F, 1.0F };

    /** A generated item's layer: a back and a front face over the whole item. */
    private static final String GENERATED_LAYER = "{\"from\": [0, 0, 7.5], \"to\": [16, 16, 8.5], \"faces\": {\"north\": {\"uv\": [16, 0, 0, 16], \"texture\": \"#layer%1$d\", \"tintindex\": %1$d},"
        + " \"south\": {\"texture\": \"#layer%1$d\", \"tintindex\": %1$d}}}";

    /**
     * Bakes the model of the location: a block-state variant's entries, each turned as it says, a
     * list as one weighted model with the first entry's other parts; else its model JSON.
     */
    public static IBakedModel bakeModel(ModelResourceLocation location)
    {
        try
        {
            ParsedConstants variant = readModel(location);
            if (variant.longs == null)
            {
                return bakeModel(variant, 0);
            }
            int[][] table = new int[variant.count][];
            BakedItemModel first = null;
            for (int i = variant.count - 1; i >= 0; --i)
            {
                first = bakeModel(readModel(new ResourceLocation(variant.stringArray[i])), variant.ints[i]);
                table[i] = first.quads;
            }
            return variant.count == 1 ? first : new BakedItemModel(first.quads, first.shade, first.func_177555_b(), first.func_177556_c(), first.func_188618_c(), first.func_177554_e(),
                first.transformData, first.overrideData, new ArrayBundle(table, null, null, variant.longs));
        }
        catch (IOException e)
        {
            AsmUtil.warn(BakedModelCache.log, "can't bake model %s: %s", location, String.valueOf(e));
            return missingModel();
        }
    }

    /**
     * The face a face becomes turned x quarter turns about x, then y about y (turn: x | y << 2).
     */
    private static int turnFace(int face, int turn)
    {
        return face == 6 ? 6 : ModelData.turnedFaces[(6 + ModelData.turnedFaces[face * 4 + (turn & 3)]) * 4 + (turn >> 2 & 3)];
    }

    /**
     * Bakes model JSON turned about the block's centre (x steps | y steps << 2 | uvlock << 4): the
     * elements of the nearest model in the chain that has any, or a generated item's layers, one
     * quad a face, with their textures' sprites; each display view of the nearest model that has
     * it, and the overrides of the nearest model that has them.
     */
    private static BakedItemModel bakeModel(ParsedConstants model, int turn) throws IOException
    {
        List chain = modelChain(model);
        Map variables = textureVariables(new HashMap(), chain);
        ParsedConstants faces = null;
        List transforms = new ArrayList(Collections.singleton(0));
        byte[] overrides = null;
        boolean generated = false;
        for (Object o : chain)
        {
            ParsedConstants data = (ParsedConstants)o;
            faces = faces == null && data.count > 0 ? data : faces;
            overrides = overrides == null ? data.overrides : overrides;
            generated |= "builtin/generated".equals(data.string);
        }
        // Each view from the nearest model that has it.
        for (int k = 0; k < DISPLAY_NAMES.length; ++k)
        {
            for (Object o : chain)
            {
                int[] t = ((ParsedConstants)o).transforms;
                int mask = t == null ? 0 : t[0] >>> 4 * k & 7, at = 1;
                for (int j = 0; mask != 0 && j < k; ++j)
                {
                    at += Integer.bitCount(t[0] >>> 4 * j & 7) * 3;
                }
                if (mask != 0)
                {
                    transforms.set(0, (Integer)transforms.get(0) | mask << 4 * k);
                    transforms.addAll(Ints.asList(t).subList(at, at + Integer.bitCount(mask) * 3));
                    break;
                }
            }
        }
        if (generated)
        {
            StringBuilder json = new StringBuilder("{\"elements\": [");
            for (int layer = 0; variables.containsKey("layer" + layer); ++layer)
            {
                json.append(layer == 0 ? "" : ", ").append(String.format(GENERATED_LAYER, layer));
            }
            faces = parseConstants(json.append("]}").toString());
        }
        int[] quads = new int[3 + (faces == null ? 0 : faces.count * QUAD_INTS)];
        for (int k = 0; faces != null && k < faces.count; ++k)
        {
            int face = faces.ints[k] >> 3 & 7;
            float[] f = Arrays.copyOfRange(faces.floats, k * 17, k * 17 + 17);
            TextureAtlasSprite sprite = sprite(resolveTexture(variables, faces.stringArray[k]));
            EnumFacing facing = EnumFacing.field_82609_l[turnFace(face, turn)];
            int normal = (facing.func_82601_c() * 127 & 0xFF) | (facing.func_96559_d() * 127 & 0xFF) << 8 | (facing.func_82599_e() * 127 & 0xFF) << 16;
            // uvlock turns the uv back by the quarter turns the face's texture made.
            int lock = (turn & 16) == 0 ? 0 : ModelData.uvLockTurns[face * 4 + (turn & 3)] + ModelData.uvLockTurns[(6 + turnFace(face, turn & 3)) * 4 + (turn >> 2 & 3)];
            double angle = Math.toRadians(f[15]);
            int b = ((int)f[14] + 1) % 3, c = ((int)f[14] + 2) % 3;
            int q = 3 + k * QUAD_INTS;
            quads[q] = turnFace(faces.ints[k] & 7, turn) | facing.ordinal() << 3 | faces.ints[k] >> 6 << 6;
            for (int v = 0; v < 4; ++v)
            {
                int corner = FACE_CORNERS[face][v], p = q + 1 + v * 7;
                float[] pos = new float[3];
                for (int axis = 0; axis < 3; ++axis)
                {
                    pos[axis] = f[(corner >> 2 - axis & 1) * 3 + axis];
                }
                // The element's rotation about its origin, scaling the other axes; then the turn,
                // each step a quarter turn about x (y to z), then about y (z to x).
                float pb = pos[b] - f[11 + b], pc = pos[c] - f[11 + c];
                pos[b] = f[11 + b] + (float)(pb * Math.cos(angle) - pc * Math.sin(angle)) * f[16];
                pos[c] = f[11 + c] + (float)(pb * Math.sin(angle) + pc * Math.cos(angle)) * f[16];
                for (int step = 0; step < (turn & 3) + (turn >> 2 & 3); ++step)
                {
                    int i = step < (turn & 3) ? 1 : 2, j = (i + 1) % 3;
                    float t = pos[i];
                    pos[i] = pos[j];
                    pos[j] = 16 - t;
                }
                for (int axis = 0; axis < 3; ++axis)
                {
                    quads[p + axis] = Float.floatToRawIntBits(pos[axis] / 16.0F);
                }
                // The face's rotation takes the uv of a later corner.
                int r = v + (int)f[10] & 3;
                float u = r < 2 ? f[6] : f[8], w = r == 0 || r == 3 ? f[7] : f[9];
                for (int step = 0; step < (lock & 3); ++step)
                {
                    float t = u;
                    u = w;
                    w = 16 - t;
                }
                quads[p + 3] = -1;
                quads[p + 4] = Float.floatToRawIntBits(sprite == null ? u / 16.0F : sprite.func_94214_a(u));
                quads[p + 5] = Float.floatToRawIntBits(sprite == null ? w / 16.0F : sprite.func_94207_b(w));
                quads[p + 6] = normal;
            }
        }
        return new BakedItemModel(quads, true, ((ParsedConstants)chain.get(0)).flag != 0, !generated, false, sprite(resolveTexture(variables, "#particle")),
            (Integer)transforms.get(0) == 0 ? null : Ints.toArray(transforms), overrides, null);
    }

    /**
     * Model JSON: string is the parent, strings the texture variables as name, value pairs, bytes
     * the dependencies (each a varint position and a string there), flag the ambient occlusion;
     * per face of the elements: in floats from, to, uv, the face's rotation in quarter turns, and
     * the element's rotation: origin, axis (0-2 for x, y, z), angle and the scale of the other
     * axes (17), in ints the cullface index (6 for none) | the face index << 3 | (tint index + 1)
     * << 6, in stringArray the texture; count is the number of faces. transforms and overrides
     * hold the display transforms and overrides in BakedItemModel's packed forms.
     */
    public static ParsedConstants parseConstants(String json) throws IOException
    {
        Map model = readJson(json);
        ParsedConstants data = new ParsedConstants();
        data.string = (String)model.get("parent");
        data.flag = (byte)(Boolean.FALSE.equals(model.get("ambientocclusion")) ? 0 : 1);
        ByteArrayOutputStream deps = new ByteArrayOutputStream();
        if (data.string != null)
        {
            // The position varint (1) points just past itself, at the name.
            deps.write(1);
            writeBytes(deps, data.string.getBytes(StandardCharsets.UTF_8));
        }
        data.bytes = deps.size() == 0 ? null : deps.toByteArray();
        Map textures = model.get("textures") == null ? Collections.emptyMap() : (Map)model.get("textures");
        List pairs = new ArrayList();
        for (Object e : textures.entrySet())
        {
            pairs.add(((Map.Entry)e).getKey());
            pairs.add(((Map.Entry)e).getValue());
        }
        data.strings = (String[])pairs.toArray(new String[0]);
        List floats = new ArrayList(), ints = new ArrayList(), refs = new ArrayList();
        List names = Arrays.asList("down", "up", "north", "south", "west", "east");
        for (Object element : model.get("elements") == null ? Collections.emptyList() : (List)model.get("elements"))
        {
            List from = (List)((Map)element).get("from"), to = (List)((Map)element).get("to"), turn = new ArrayList();
            Map rotation = (Map)((Map)element).get("rotation");
            for (Object n : rotation == null ? Arrays.asList(0, 0, 0) : (List)rotation.get("origin"))
            {
                turn.add(((Number)n).floatValue());
            }
            float angle = rotation == null ? 0 : ((Number)rotation.get("angle")).floatValue();
            turn.add((float)"xyz".indexOf(rotation == null ? "x" : (String)rotation.get("axis")));
            turn.add(angle);
            turn.add(rotation != null && Boolean.TRUE.equals(rotation.get("rescale")) ? (float)(1 / Math.cos(Math.toRadians(angle))) : 1.0F);
            for (Object e : ((Map)((Map)element).get("faces")).entrySet())
            {
                Map face = (Map)((Map.Entry)e).getValue();
                int index = names.indexOf(((Map.Entry)e).getKey());
                List uv = (List)face.get("uv");
                for (Object n : from)
                {
                    floats.add(((Number)n).floatValue());
                }
                for (Object n : to)
                {
                    floats.add(((Number)n).floatValue());
                }
                for (int i = 0; i < 4; ++i)
                {
                    float bound = (Float)floats.get(floats.size() - 6 - i + FACE_UV[index][i] % 6);
                    floats.add(uv != null ? ((Number)uv.get(i)).floatValue() : FACE_UV[index][i] < 6 ? bound : 16.0F - bound);
                }
                floats.add((float)(face.get("rotation") == null ? 0 : ((Number)face.get("rotation")).intValue() / 90 & 3));
                floats.addAll(turn);
                ints.add((face.get("cullface") == null ? 6 : names.indexOf(face.get("cullface"))) | index << 3
                    | ((face.get("tintindex") == null ? -1 : ((Number)face.get("tintindex")).intValue()) + 1) << 6);
                refs.add(face.get("texture"));
            }
        }
        data.count = ints.size();
        data.floats = new float[floats.size()];
        for (int i = 0; i < data.floats.length; ++i)
        {
            data.floats[i] = (Float)floats.get(i);
        }
        data.ints = Ints.toArray(ints);
        data.stringArray = (String[])refs.toArray(new String[0]);
        // Per transform a nibble of the parts present (translation, rotation, scale), then their
        // values: translation in blocks, rotation in radians negated.
        Map display = (Map)model.get("display");
        List transforms = new ArrayList(Collections.singleton(0));
        for (int k = 0; display != null && k < DISPLAY_NAMES.length; ++k)
        {
            Map transform = (Map)display.get(DISPLAY_NAMES[k]);
            for (int part = 0; transform != null && part < 3; ++part)
            {
                List values = (List)transform.get(DISPLAY_PARTS[part]);
                for (int i = 0; values != null && i < 3; ++i)
                {
                    transforms.add(Float.floatToRawIntBits(((Number)values.get(i)).floatValue() * DISPLAY_FACTORS[part]));
                }
                transforms.set(0, (Integer)transforms.get(0) | (values == null ? 0 : 1 << part << 4 * k));
            }
        }
        data.transforms = display == null ? null : Ints.toArray(transforms);
        // Per override the predicates' length, each predicate's name and value, then the model.
        ByteArrayOutputStream overrides = new ByteArrayOutputStream();
        for (Object override : model.get("overrides") == null ? Collections.emptyList() : (List)model.get("overrides"))
        {
            ByteArrayOutputStream predicates = new ByteArrayOutputStream();
            for (Object e : ((Map)((Map)override).get("predicate")).entrySet())
            {
                writeBytes(predicates, ((String)((Map.Entry)e).getKey()).getBytes(StandardCharsets.UTF_8));
                predicates.write(ByteBuffer.allocate(4).putFloat(((Number)((Map.Entry)e).getValue()).floatValue()).array(), 0, 4);
            }
            writeBytes(overrides, predicates.toByteArray());
            writeBytes(overrides, ((String)((Map)override).get("model")).getBytes(StandardCharsets.UTF_8));
        }
        data.overrides = overrides.size() == 0 ? null : overrides.toByteArray();
        return data;
    }

    /**
     * A block-state definition's variant, one entry or a list of them: per entry in stringArray its
     * model (under models/block/, of the minecraft domain when the name has none), in ints its turn
     * (x quarter turns | y quarter turns << 2 | uvlock << 4), in longs the running total of the
     * weights; count is the number of entries.
     */
    private static ParsedConstants parseVariant(String json, ModelResourceLocation location) throws IOException
    {
        Object variant = ((Map)readJson(json).get("variants")).get(location.func_177518_c());
        if (variant == null)
        {
            throw new FileNotFoundException(location.toString());
        }
        List entries = variant instanceof List ? (List)variant : Collections.singletonList(variant);
        ParsedConstants data = new ParsedConstants();
        data.count = entries.size();
        data.stringArray = new String[data.count];
        data.ints = new int[data.count];
        data.longs = new long[data.count];
        for (int i = 0; i < data.count; ++i)
        {
            Map entry = (Map)entries.get(i);
            ResourceLocation model = new ResourceLocation((String)entry.get("model"));
            data.stringArray[i] = model.func_110624_b() + ":block/" + model.func_110623_a();
            for (int axis = 0; axis < 2; ++axis)
            {
                Object degrees = entry.get(axis == 0 ? "x" : "y");
                data.ints[i] |= (degrees == null ? 0 : ((Number)degrees).intValue() / 90 & 3) << 2 * axis;
            }
            data.ints[i] |= Boolean.TRUE.equals(entry.get("uvlock")) ? 16 : 0;
            data.longs[i] = (i == 0 ? 0 : data.longs[i - 1]) + (entry.get("weight") == null ? 1 : ((Number)entry.get("weight")).longValue());
        }
        return data;
    }

    private static Map readJson(String json) throws IOException
    {
        try
        {
            return new Gson().fromJson(json, Map.class);
        }
        catch (JsonParseException e)
        {
            throw new IOException(e);
        }
    }

    /**
     * Writes the bytes after their varint length, as readString reads them.
     */
    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes)
    {
        for (int n = bytes.length; ; n >>>= 7)
        {
            out.write(n > 0x7F ? n & 0x7F | 0x80 : n);
            if (n <= 0x7F)
            {
                break;
            }
        }
        out.write(bytes, 0, bytes.length);
    }

    /*
     * Textures.
     */

    /**
     * Registers into the atlas the textures of every model loaded so far.
     */
    public static void onTextureMapLoad(TextureMap map, IResourceManager manager)
    {
        Set names = new TextureSet();
        for (Object model : BakedModelCache.loadedModels.values())
        {
            for (Object name : ((IModel)model).getTextures())
            {
                names.add(name.toString());
            }
        }
        new TextureSpriteRegistrar(names).func_177059_a(map);
    }

    /**
     * Takes the stitched atlas' sprites by name, for the models baked next.
     */
    public static void onTextureMapStitched(TextureMap map)
    {
        BakedModelCache.sprites.putAll((Map)AsmUtil.getFieldValue(BakedItemModel.textureField, map));
    }

    public static void uploadDynamicTexture(DynamicTexture texture)
    {
        int[] pixels = texture.func_110565_c();
        IntBuffer buffer = BufferUtils.createIntBuffer(pixels.length);
        buffer.put(pixels).flip();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, AsmUtil.getInt(DynamicTextureFields.width, texture),
            AsmUtil.getInt(DynamicTextureFields.height, texture), GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
    }

    /**
     * DynamicTexture's size fields, looked up once, on the first upload (the class is the client's).
     */
    private static final class DynamicTextureFields
    {
        static final java.lang.reflect.Field width = AsmUtil.findField(DynamicTexture.class, "field_94233_j", true);
        static final java.lang.reflect.Field height = AsmUtil.findField(DynamicTexture.class, "field_94234_k", true);
    }

    /**
     * A texture switch draws the glyphs queued for the texture bound before.
     */
    public static void onTextureBind(AbstractTexture texture)
    {
        if (fontBatching)
        {
            flush();
        }
    }

    /*
     * Font: glyph quads go into GlyphFontRenderer.vertexBuffer (position, texture, colour) between
     * begin and end, and are drawn when the texture changes and at the end.
     */

    private static boolean fontBatching;
    private static int fontColor;

    public static void begin()
    {
        GlyphFontRenderer.vertexBuffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        fontBatching = true;
    }

    public static void addVertex(float x, float y, float u, float v)
    {
        GlyphFontRenderer.vertexBuffer.func_181662_b(x, y, 0).func_187315_a(u, v)
            .func_181669_b(fontColor >> 16 & 0xFF, fontColor >> 8 & 0xFF, fontColor & 0xFF, fontColor >>> 24).func_181675_d();
    }

    public static void flush()
    {
        if (GlyphFontRenderer.vertexBuffer.func_178989_h() > 0)
        {
            end();
            begin();
        }
    }

    public static void end()
    {
        GlyphFontRenderer.vertexBuffer.func_178977_d();
        GlyphFontRenderer.vertexUploader.func_181679_a(GlyphFontRenderer.vertexBuffer);
        ++GlyphFontRenderer.renderCount;
        fontBatching = false;
    }

    /**
     * Printable ASCII is drawn from the ASCII texture, at its own code; anything else comes from a
     * unicode page (-1).
     */
    public static int getAsciiIndex(char ch)
    {
        return ch >= 32 && ch < 127 ? ch : -1;
    }

    /**
     * Queues the glyphs of text from x, y, following the formatting codes (colours 0-f, k random
     * glyphs of the same width, l bold, o italic, r reset); a shadow is drawn at a quarter of the
     * brightness. Gives the x where the text ends.
     */
    public static float renderString(GlyphFontRenderer font, String text, float x, float y, int color, boolean shadow)
    {
        int alpha = color & 0xFF000000;
        int base = shadow ? (color & 0xFCFCFC) >> 2 | alpha : color;
        fontColor = base;
        boolean random = false, bold = false, italic = false;
        for (int i = 0; i < text.length(); ++i)
        {
            char ch = text.charAt(i);
            if (ch == 167 && i + 1 < text.length())
            {
                int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
                if (code < 16 || code == 21)
                {
                    random = bold = italic = false;
                    fontColor = code == 21 ? base : textColor(code, shadow) | alpha;
                }
                random |= code == 16;
                bold |= code == 17;
                italic |= code == 20;
                continue;
            }
            if (ch == 32)
            {
                x += 4 + (bold ? 1 : 0);
                continue;
            }
            int index = getAsciiIndex(ch);
            boolean ascii = index != -1 && !font.func_82883_a();
            if (random && ascii)
            {
                index = GlyphFontRenderer.pickSameWidthIndex(font, index);
            }
            float width = ascii ? GlyphFontRenderer.drawGlyph(font, index, x, y, italic) : GlyphFontRenderer.drawCharacter(font, ch, x, y, italic);
            if (bold)
            {
                if (ascii)
                {
                    GlyphFontRenderer.drawGlyph(font, index, x + 1, y, italic);
                }
                else
                {
                    GlyphFontRenderer.drawCharacter(font, ch, x + 0.5F, y, italic);
                }
                ++width;
            }
            x += width;
        }
        return x;
    }

    /**
     * The colour of formatting code 0-f: bit 3 brightens, bits 2, 1, 0 are red, green, blue; 6 is
     * gold. Shadows are a quarter as bright.
     */
    private static int textColor(int code, boolean shadow)
    {
        int bright = (code >> 3 & 1) * 85;
        int r = (code >> 2 & 1) * 170 + bright + (code == 6 ? 85 : 0);
        int g = (code >> 1 & 1) * 170 + bright;
        int b = (code & 1) * 170 + bright;
        int rgb = r << 16 | g << 8 | b;
        return shadow ? (rgb & 0xFCFCFC) >> 2 : rgb;
    }

    /*
     * Vertex buffers. A chunk vertex is 7 ints: x, y, z as floats, colour, u, v as floats, and the
     * lightmap (FastVertexBuffer's item layout has the normal there instead). Colour bytes are red,
     * green, blue, alpha in memory order, and the lightmap's two shorts block light, then sky light.
     */

    private static int packColor(int red, int green, int blue, int alpha, boolean bigEndian)
    {
        return bigEndian ? (red & 0xFF) << 24 | (green & 0xFF) << 16 | (blue & 0xFF) << 8 | alpha & 0xFF
            : (alpha & 0xFF) << 24 | (blue & 0xFF) << 16 | (green & 0xFF) << 8 | red & 0xFF;
    }

    public static VertexBuffer putPos(FastVertexBuffer buffer, double x, double y, double z)
    {
        int p = buffer.intBuffer.position();
        buffer.intBuffer.put(p, Float.floatToRawIntBits((float)x)).put(p + 1, Float.floatToRawIntBits((float)y)).put(p + 2, Float.floatToRawIntBits((float)z));
        return buffer;
    }

    public static VertexBuffer putColorInt(FastVertexBuffer buffer, int red, int green, int blue, int alpha)
    {
        buffer.intBuffer.put(buffer.intBuffer.position() + 3, packColor(red, green, blue, alpha, FastVertexBuffer.bigEndian));
        return buffer;
    }

    public static VertexBuffer putColorFloat(FastVertexBuffer buffer, float red, float green, float blue, float alpha)
    {
        return putColorInt(buffer, (int)(red * 255), (int)(green * 255), (int)(blue * 255), (int)(alpha * 255));
    }

    public static VertexBuffer putTex(FastVertexBuffer buffer, double u, double v)
    {
        int p = buffer.intBuffer.position();
        buffer.intBuffer.put(p + 4, Float.floatToRawIntBits((float)u)).put(p + 5, Float.floatToRawIntBits((float)v));
        return buffer;
    }

    /**
     * The item layout has no lightmap.
     */
    public static VertexBuffer putLightmap(FastVertexBuffer buffer)
    {
        return buffer;
    }

    public static VertexBuffer pos(StubVertexBuffer buffer, double x, double y, double z)
    {
        int p = buffer.vertexIndex;
        buffer.rawBuffer[p] = Float.floatToRawIntBits((float)x);
        buffer.rawBuffer[p + 1] = Float.floatToRawIntBits((float)y);
        buffer.rawBuffer[p + 2] = Float.floatToRawIntBits((float)z);
        return buffer;
    }

    public static VertexBuffer colorInt(StubVertexBuffer buffer, int red, int green, int blue, int alpha)
    {
        buffer.rawBuffer[buffer.vertexIndex + 3] = packColor(red, green, blue, alpha, StubVertexBuffer.bigEndian);
        return buffer;
    }

    public static VertexBuffer colorFloat(StubVertexBuffer buffer, float red, float green, float blue, float alpha)
    {
        return colorInt(buffer, (int)(red * 255), (int)(green * 255), (int)(blue * 255), (int)(alpha * 255));
    }

    public static VertexBuffer tex(StubVertexBuffer buffer, double u, double v)
    {
        buffer.lastU = (float)u;
        buffer.lastV = (float)v;
        buffer.rawBuffer[buffer.vertexIndex + 4] = Float.floatToRawIntBits((float)u);
        buffer.rawBuffer[buffer.vertexIndex + 5] = Float.floatToRawIntBits((float)v);
        return buffer;
    }

    public static VertexBuffer lightmap(StubVertexBuffer buffer, int blockLight, int skyLight)
    {
        buffer.rawBuffer[buffer.vertexIndex + 6] = StubVertexBuffer.bigEndian ? blockLight << 16 | skyLight & 0xFFFF : skyLight << 16 | blockLight & 0xFFFF;
        return buffer;
    }

    /*
     * The render-chunk grid (ChunkRenderData) and culling. The compiled geometry of a render chunk
     * is the game's renderer's work and is not rebuilt here: a build takes the render chunk in with
     * no geometry.
     */

    public static ChunkRenderData getData(RenderGlobal renderGlobal)
    {
        return (ChunkRenderData)renderGlobal.FCr;
    }

    public static ObjectPool createBuffers()
    {
        return new ObjectPool();
    }

    /**
     * Sizes the grid's arrays for a render distance: 2 * renderDistance + 1 columns a side.
     */
    public static void allocate(ChunkRenderData data, int renderDistance)
    {
        data.renderDistance = renderDistance;
        data.diameter = renderDistance * 2 + 1;
        data.chunks = new Chunk[data.diameter * data.diameter];
        data.renderChunks = new RenderChunkRef[data.chunks.length * data.sectionCount];
        data.chunkRefs = new long[data.renderChunks.length];
        data.counts = new int[data.renderChunks.length];
    }

    public static int index(int x, int z, int diameter)
    {
        return z * diameter + x;
    }

    public static int indexOf(RenderChunkRef ref)
    {
        return ref.index;
    }

    public static double getX(Frustum frustum)
    {
        return (Double)AsmUtil.getFieldValue(FrustumReflection.viewerXField, frustum);
    }

    public static double getZ(Frustum frustum)
    {
        return (Double)AsmUtil.getFieldValue(FrustumReflection.viewerZField, frustum);
    }

    /**
     * Binds the render chunk to a chunk, to be built; gives the chunk's packed position.
     */
    public static long bind(RenderChunkRef ref, Chunk chunk)
    {
        ref.chunk = chunk;
        ref.renderData = null;
        return chunk.field_76635_g & 0xFFFFFFFFL | (long)chunk.field_76647_h << 32;
    }

    public static long rebind(RenderChunkRef ref, Chunk chunk)
    {
        return chunk == null ? 0 : bind(ref, chunk);
    }

    public static void release(RenderChunkRef ref)
    {
        ref.chunk = null;
        ref.renderData = null;
        ref.data.counts[ref.index] = 0;
        if (ref.data.pendingSet.remove(ref))
        {
            ref.data.updateList.remove(ref);
        }
    }

    /**
     * Drops every render chunk's compiled data, so all are built again.
     */
    public static void invalidate(ChunkRenderData data)
    {
        for (RenderChunkRef ref : data.renderChunks)
        {
            if (ref != null)
            {
                ref.renderData = null;
            }
        }
        Arrays.fill(data.counts, 0);
    }

    /**
     * The grid keeps no state outside its ChunkRenderData, so there is nothing global to check.
     */
    public static void verify()
    {
    }

    public static void dispose(ChunkRenderData data)
    {
        for (RenderChunkRef ref : data.renderChunks)
        {
            if (ref != null)
            {
                release(ref);
            }
        }
        data.buffers.clear();
    }

    public static void clearRenderers(RenderGlobal renderGlobal)
    {
        ChunkRenderData data = getData(renderGlobal);
        if (data == null)
        {
            return;
        }
        synchronized (data.pendingUpdates)
        {
            data.pendingUpdates.clear();
        }
        data.queuedCount = 0;
        for (RenderChunkRef ref : data.renderChunks)
        {
            if (ref != null)
            {
                ref.scheduled = false;
            }
        }
    }

    public static void rebuildLists(ChunkRenderData data)
    {
        data.primaryList.clear();
        data.secondaryList.clear();
        data.primarySet.clear();
        data.secondarySet.clear();
        Arrays.fill(data.counts, 0);
    }

    /**
     * A new render distance: the grid is made anew around the same centre column, each render
     * chunk bound to its loaded chunk.
     */
    public static void resize(ChunkRenderData data, WorldClient world, int sizeDiff)
    {
        int centreX = data.originX + data.diameter / 2, centreZ = data.originZ + data.diameter / 2;
        dispose(data);
        allocate(data, data.renderDistance + sizeDiff);
        data.originX = centreX - data.diameter / 2;
        data.originZ = centreZ - data.diameter / 2;
        for (int column = 0, i = 0; column < data.chunks.length; ++column)
        {
            Chunk chunk = data.chunks[column] = world.func_72863_F().func_186026_b(data.originX + column % data.diameter, data.originZ + column / data.diameter);
            for (int y = 0; y < data.sectionCount; ++y, ++i)
            {
                data.renderChunks[i] = new RenderChunkRef(data, i, y);
                data.chunkRefs[i] = rebind(data.renderChunks[i], chunk);
            }
        }
    }

    /**
     * The grid's origin moved by dx, dz columns to minX, minZ: columns still inside keep their
     * chunk, the new ones take the world's loaded chunk.
     */
    public static void shiftChunks(WorldClient world, ChunkRenderData data, int minX, int minZ, int dx, int dz)
    {
        int d = data.diameter;
        Chunk[] chunks = new Chunk[data.chunks.length];
        for (int z = 0; z < d; ++z)
        {
            for (int x = 0; x < d; ++x)
            {
                boolean inside = x + dx >= 0 && x + dx < d && z + dz >= 0 && z + dz < d;
                chunks[index(x, z, d)] = inside ? data.chunks[index(x + dx, z + dz, d)] : world.func_72863_F().func_186026_b(minX + x, minZ + z);
            }
        }
        data.chunks = chunks;
    }

    /**
     * After shiftChunks: render chunks of columns still inside move with their column and keep
     * their build; those of the columns left behind are released and bound to the new columns.
     */
    public static void shiftRenderers(ChunkRenderData data, int minX, int minZ, int dx, int dz)
    {
        int d = data.diameter, s = data.sectionCount;
        RenderChunkRef[] refs = new RenderChunkRef[data.renderChunks.length];
        long[] chunkRefs = new long[refs.length];
        int[] counts = new int[refs.length];
        boolean[] kept = new boolean[d * d];
        for (int z = 0; z < d; ++z)
        {
            for (int x = 0; x < d; ++x)
            {
                if (x + dx >= 0 && x + dx < d && z + dz >= 0 && z + dz < d)
                {
                    int from = index(x + dx, z + dz, d) * s, to = index(x, z, d) * s;
                    kept[from / s] = true;
                    System.arraycopy(data.renderChunks, from, refs, to, s);
                    System.arraycopy(data.chunkRefs, from, chunkRefs, to, s);
                    System.arraycopy(data.counts, from, counts, to, s);
                }
            }
        }
        List spare = new ArrayList();
        for (int column = 0; column < kept.length; ++column)
        {
            for (int y = 0; !kept[column] && y < s; ++y)
            {
                release(data.renderChunks[column * s + y]);
                spare.add(data.renderChunks[column * s + y]);
            }
        }
        data.renderChunks = refs;
        data.chunkRefs = chunkRefs;
        data.counts = counts;
        for (int i = 0; i < refs.length; ++i)
        {
            if (refs[i] == null)
            {
                // Spares come column by column, bottom first, so the next one has this layer.
                refs[i] = (RenderChunkRef)spare.remove(0);
                Chunk chunk = data.chunks[i / s];
                chunkRefs[i] = rebind(refs[i], chunk);
            }
            refs[i].index = i;
        }
    }

    /**
     * Takes the frustum's planes into state, moved to world coordinates by the viewer's position.
     */
    public static void updateFrustum(Frustum frustum, ClippingHelper state)
    {
        ClippingHelper helper = (ClippingHelper)AsmUtil.getFieldValue(FrustumReflection.clippingHelperField, frustum);
        double x = getX(frustum), y = (Double)AsmUtil.getFieldValue(FrustumReflection.viewerYField, frustum), z = getZ(frustum);
        for (int i = 0; i < 6; ++i)
        {
            float[] p = helper.field_78557_a[i];
            state.field_78557_a[i] = new float[] { p[0], p[1], p[2], (float)(p[3] - p[0] * x - p[1] * y - p[2] * z) };
        }
    }

    /**
     * False when the box lies wholly on the outer side of one plane.
     */
    public static boolean isBoxInFrustum(ClippingHelper helper, double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        for (float[] p : helper.field_78557_a)
        {
            if (p[0] * (p[0] > 0 ? maxX : minX) + p[1] * (p[1] > 0 ? maxY : minY) + p[2] * (p[2] > 0 ? maxZ : minZ) + p[3] <= 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The render chunks in the frustum become the visible list (the other of the two lists, which
     * then becomes current); those of them that have no build are queued for one.
     */
    public static void updateVisibility(ChunkRenderData data)
    {
        boolean primary = data.currentList != data.primaryList;
        List visible = primary ? data.primaryList : data.secondaryList;
        Set visibleSet = primary ? data.primarySet : data.secondarySet;
        visible.clear();
        visibleSet.clear();
        for (RenderChunkRef ref : data.renderChunks)
        {
            if (ref.chunk == null)
            {
                continue;
            }
            int x = ref.chunk.field_76635_g << 4, y = ref.layer << 4, z = ref.chunk.field_76647_h << 4;
            if (isBoxInFrustum(data.frustumState, x, y, z, x + 16, y + 16, z + 16))
            {
                visible.add(ref);
                visibleSet.add(ref);
                if (ref.renderData == null && !ref.scheduled && data.pendingSet.add(ref))
                {
                    data.updateList.add(ref);
                }
            }
        }
        data.currentList = visible;
    }

    public static boolean isVisible(RenderChunkRef ref)
    {
        return (ref.data.currentList == ref.data.primaryList ? ref.data.primarySet : ref.data.secondarySet).contains(ref);
    }

    /**
     * Starts a build of the render chunk; it is handed back through pendingUpdates.
     */
    public static void scheduleUpdate(RenderChunkRef ref)
    {
        ref.scheduled = true;
        ++ref.data.queuedCount;
        synchronized (ref.data.pendingUpdates)
        {
            ref.data.pendingUpdates.add(ref);
        }
    }

    /**
     * Takes in finished builds: each leaves the update list with its render data, one vertex
     * count a layer.
     */
    public static void processUpdates(ChunkRenderData data, List built)
    {
        for (Object o : built)
        {
            RenderChunkRef ref = (RenderChunkRef)o;
            ref.scheduled = false;
            if (ref.chunk != null)
            {
                int[] vertexCounts = new int[Opcodes.bufferTypes.length];
                ref.renderData = vertexCounts;
                data.counts[ref.index] = 0;
                if (data.pendingSet.remove(ref))
                {
                    data.updateList.remove(ref);
                }
            }
        }
    }

    /**
     * Queues a build of the render chunks holding any block of the range.
     */
    public static void markBlocksForUpdate(RenderGlobal renderGlobal, int x1, int y1, int z1, int x2, int y2, int z2)
    {
        ChunkRenderData data = getData(renderGlobal);
        if (data == null)
        {
            return;
        }
        for (int cz = z1 >> 4; cz <= z2 >> 4; ++cz)
        {
            for (int cx = x1 >> 4; cx <= x2 >> 4; ++cx)
            {
                int x = cx - data.originX, z = cz - data.originZ;
                for (int cy = Math.max(0, y1 >> 4); x >= 0 && x < data.diameter && z >= 0 && z < data.diameter && cy <= Math.min(data.sectionCount - 1, y2 >> 4); ++cy)
                {
                    RenderChunkRef ref = data.renderChunks[index(x, z, data.diameter) * data.sectionCount + cy];
                    if (ref.chunk == null)
                    {
                        // A chunk loaded after the grid was built joins it here.
                        Chunk chunk = data.chunks[index(x, z, data.diameter)] = renderGlobal.field_72769_h.func_72863_F().func_186026_b(cx, cz);
                        data.chunkRefs[ref.index] = rebind(ref, chunk);
                    }
                    if (ref.chunk != null && data.pendingSet.add(ref))
                    {
                        ref.renderData = null;
                        data.updateList.add(ref);
                    }
                }
            }
        }
    }

    /**
     * Visibility of a cube of cells: visible holds, by x then z, a bit per y of the cells seen.
     * Cells outside the array count as seen when outsideVisible is set.
     */
    public static boolean isBoxVisible(int[][] visible, int x, int y, int z, int size, boolean outsideVisible, boolean unused)
    {
        int mask = (size >= 32 ? -1 : (1 << size) - 1) << y;
        for (int i = x; i < x + size; ++i)
        {
            for (int k = z; k < z + size; ++k)
            {
                boolean inside = i >= 0 && i < visible.length && k >= 0 && k < visible[i].length;
                if (inside ? (visible[i][k] & mask) != 0 : outsideVisible)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Nothing keeps the game's frustum planes: the grid culls with its own (updateFrustum).
     */
    public static void cacheClippingHelper(ClippingHelperImpl helper)
    {
    }

    /**
     * The game's terrain setup: the grid (ChunkCuller.updateVisibleChunks) does this work, so
     * nothing is left to do.
     */
    public static void onRenderEntity()
    {
    }

    /**
     * Draws the visible render chunks' geometry of a layer; with no compiled geometry (see above)
     * there is none to draw.
     */
    public static void renderLayerHook(RenderGlobal renderGlobal, BlockRenderLayer layer)
    {
    }

    public static String getRenderInfo(RenderGlobal renderGlobal)
    {
        ChunkRenderData data = getData(renderGlobal);
        if (data == null)
        {
            return "C: -";
        }
        return "C: " + data.currentList.size() + "/" + data.renderChunks.length + " D: " + data.renderDistance + ", U: " + data.updateList.size() + ", Q: " + data.queuedCount;
    }

    /**
     * Ends font batching, as a new frame begins.
     */
    public static void resetState()
    {
        fontBatching = false;
    }

    /**
     * Client start: the rendering statics that read the game's singletons and fields are set up
     * now, so a field that is missing shows at start and not in the middle of a frame.
     */
    public static void init()
    {
        for (Class c : new Class[] { RenderStatics.class, BlockRenderCache.class, MinecraftAccess.class, ModelBakeryReflect.class, FrustumReflection.class, BakedModelCache.class })
        {
            try
            {
                Class.forName(c.getName(), true, c.getClassLoader());
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void onMinecraftInit()
    {
        MinecraftAccess.lastFrameTime = System.nanoTime();
    }

    /**
     * Packs light into lightmap coordinates: sky light (only where useSky is set, dimmed by the
     * rain strength, and none under the darkness effect) in the high short, block light in the
     * low one, each times 16.
     */
    public static int mixLight(int sky, int block, int useSky, int rainStrength, boolean darknessEffect)
    {
        int skyLight = useSky == 0 || darknessEffect ? 0 : Math.max(0, sky - rainStrength);
        return skyLight << 20 | block << 4;
    }

    /**
     * Draws an item model's quads, of every side and of none, in the colour given, or with the
     * item's tint where a quad has one and no colour is given.
     */
    public static void renderItemModel(IBakedModel model, int color, ItemStack stack)
    {
        Tessellator tessellator = Tessellator.func_178181_a();
        VertexBuffer buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_176599_b);
        for (EnumFacing facing : RenderStatics.facings)
        {
            for (Object o : model.func_188616_a(null, facing, 0))
            {
                BakedQuad quad = (BakedQuad)o;
                int quadColor = color;
                if (color == -1 && stack != null && quad.func_178212_b())
                {
                    quadColor = RenderStatics.itemColors.func_186728_a(stack, quad.func_178211_c()) | 0xFF000000;
                }
                buffer.func_178981_a(quad.func_178209_a());
                buffer.func_178968_d(quadColor);
            }
        }
        tessellator.func_78381_a();
    }

    /*
     * Tables and buffers of the matrix and projection helpers.
     */

    public static float[] identityMatrix()
    {
        return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    }

    public static FloatBuffer newFloatBuffer()
    {
        return BufferUtils.createFloatBuffer(16);
    }

    /**
     * Between GL's depth range [0, 1] (false: limit, offset, minimum, offset) and its clip range
     * [-1, 1] (true: minimum, scale, scale, maximum), where clip = 2 * depth - 1.
     */
    public static double[] projectionParams(boolean clip)
    {
        return clip ? new double[] { -1, 2, 2, 1 } : new double[] { 1, 0, 0, 0 };
    }

    /**
     * Where a float array's elements start within the array object, for Unsafe access.
     */
    public static long addressOf(float[] array)
    {
        try
        {
            Class unsafe = Class.forName("sun.misc.Unsafe");
            java.lang.reflect.Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return ((Number)unsafe.getMethod("arrayBaseOffset", Class.class).invoke(theUnsafe.get(null), array.getClass())).longValue();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Per face, and one for none, the quad indices of a model being decoded.
     */
    public static int[][] newFaceIndices()
    {
        return new int[7][4];
    }

    /*
     * Debug's constants.
     */

    /**
     * The long with only bit n set.
     */
    public static long longConstant(int n)
    {
        return 1L << n;
    }

    public static SharedState createSharedState()
    {
        return new SharedState();
    }

    /*
     * The /fccd dumps: rcpool and rcdist answer the client's player (or the log, with none),
     * blockmodelinfo and itemmodelinfo the sender.
     */

    private static void tellPlayer(String line)
    {
        EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
        if (player != null)
        {
            player.func_146105_b(new TextComponentString(line));
        }
        else
        {
            AsmUtil.info(Logs.generalLogger, "%s", line);
        }
    }

    public static void dumpRenderChunkPool()
    {
        ChunkRenderData data = getData(Minecraft.func_71410_x().field_71438_f);
        if (data == null)
        {
            tellPlayer("no render chunks");
            return;
        }
        int bound = 0, built = 0, scheduled = 0;
        for (RenderChunkRef ref : data.renderChunks)
        {
            bound += ref.chunk != null ? 1 : 0;
            built += ref.renderData != null ? 1 : 0;
            scheduled += ref.scheduled ? 1 : 0;
        }
        tellPlayer("render chunks: " + data.renderChunks.length + " (" + data.diameter + "x" + data.diameter + "x" + data.sectionCount + ")");
        tellPlayer("bound: " + bound + ", built: " + built + ", visible: " + data.currentList.size());
        tellPlayer("to build: " + data.updateList.size() + ", building: " + scheduled + ", queued: " + data.queuedCount);
    }

    /**
     * The bound render chunks by their column's distance in chunks from the viewer's column.
     */
    public static void dumpRenderChunkDistances()
    {
        ChunkRenderData data = getData(Minecraft.func_71410_x().field_71438_f);
        if (data == null)
        {
            tellPlayer("no render chunks");
            return;
        }
        int[] counts = new int[data.renderDistance + 1];
        for (RenderChunkRef ref : data.renderChunks)
        {
            if (ref.chunk != null)
            {
                int column = ref.index / data.sectionCount;
                ++counts[Math.max(Math.abs(column % data.diameter - data.diameter / 2), Math.abs(column / data.diameter - data.diameter / 2))];
            }
        }
        for (int distance = 0; distance < counts.length; ++distance)
        {
            tellPlayer(distance + ": " + counts[distance]);
        }
    }

    public static void printBlockModelInfo(ICommandSender sender)
    {
        int missing = 0;
        for (Object model : BakedModelCache.stateCache.values())
        {
            missing += model == missingModel() ? 1 : 0;
        }
        PropertyValues.sendChat(sender, "block states: " + BakedModelCache.stateCache.size() + " (missing: " + missing + "), state mappers: "
            + BakedModelCache.stateMappers.size() + ", built-in blocks: " + BakedModelCache.builtInBlocks.size());
    }

    public static void printItemModelInfo(ICommandSender sender)
    {
        int locations = 0, missing = 0;
        for (Object byMeta : BakedModelCache.itemModels.values())
        {
            locations += ((Map)byMeta).size();
        }
        for (Object model : BakedModelCache.bakedCache.values())
        {
            missing += model == missingModel() ? 1 : 0;
        }
        PropertyValues.sendChat(sender, "items: " + BakedModelCache.itemModels.size() + " (" + locations + " models), mesh definitions: "
            + BakedModelCache.meshDefinitions.size() + ", baked: " + BakedModelCache.bakedCache.size() + " (missing: " + missing + ")");
    }

    private ChunkHelper()
    {
    }
}
