/*
 * Item model whose data stays in packed arrays and is unpacked when asked for. Quads are split
 * into per-face lists on the first quad request and cached, unless weighted variants are present,
 * in which case ChunkHelper picks quads on each call. Camera transforms are decoded from
 * transformData and overrides from overrideData on every call, and a null array means the library
 * default. handlePerspective asks ChunkHelper for a 4x4 matrix and falls back to identity when
 * none is given.
 */
package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IPerspectiveAwareModel;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

/**
 * Item model built from packed arrays: quads holds geometry, transformData holds camera transforms,
 * overrideData holds item overrides, and variants the quads of weighted variants.
 */
public final class BakedItemModel implements IBakedModel, IPerspectiveAwareModel
{
	/**
	 * When non-null, func_188616_a hands every request to ChunkHelper.getQuads, so quads and
	 * faceQuads are not used there.
	 */
	public final ArrayBundle variants;
	public final byte[] overrideData;
	public final int[] quads;
	public final int[] transformData;
	public final boolean shade;
	/**
	 * Per-face quad lists, filled lazily from quads and shade; volatile so an array built by one
	 * thread is seen complete by others.
	 */
	private volatile List[] faceQuads;

	private boolean ambientOcclusion;
	private boolean gui3d;
	private boolean sided;
	private TextureAtlasSprite particle;

	public static final BakedItemModel MISSING;
	public static final int[] ZERO_OFFSETS;
	public static final Field textureField;

	@Override
	public boolean func_177556_c()
	{
		return sided;
	}

	@Override
	public ItemOverrideList func_188617_f()
	{
		// A new list is built on each call. A non-null array must hold at least one record,
		// because the do-while reads before it tests hasRemaining.
		if( overrideData == null ) return ItemOverrideList.field_188022_a;
		List overrideList = new ArrayList();
		ByteBuffer buffer = ByteBuffer.wrap(overrideData);
		do
		{
			// Record layout: an end position, then predicate name and float pairs up to it, then
			// the model location string read after the loop.
			int end = ChunkHelper.readEndPosition(buffer);
			Map predicates;
			// LinkedHashMap keeps predicates in their stored order.
			for( predicates = new LinkedHashMap(); buffer.position() < end; )
				predicates.put(
					new ResourceLocation(ChunkHelper.readString(buffer)),
					Float.valueOf(buffer.getFloat()));
			overrideList.add(
				new ItemOverride(
					new ResourceLocation(ChunkHelper.readString(buffer)),
					predicates));
		} while( buffer.hasRemaining() );
		return new ItemOverrideList(overrideList);
	}

	@Override
	public boolean func_188618_c()
	{
		return gui3d;
	}

	@Override
	public List func_188616_a(
		IBlockState state,
		EnumFacing facing,
		long rand)
	{
		// When variants are present, quads come from ChunkHelper and the cached face lists are
		// bypassed.
		if( variants != null ) return ChunkHelper.getQuads(variants, this, facing, rand);
		// The volatile field is read once into a local, so the returned list comes from one array
		// even if another thread builds a second one at the same time.
		List[] quadsByFace = faceQuads;
		if( quadsByFace == null ) faceQuads = quadsByFace = ChunkHelper.buildFaceQuads(quads, shade);
		return quadsByFace[ChunkHelper.faceIndex(facing)];
	}

	@Override
	public boolean func_177555_b()
	{
		return ambientOcclusion;
	}

	@Override
	public ItemCameraTransforms func_177552_f()
	{
		// Without transformData, the shared ItemCameraTransforms.field_178357_a is used.
		if( transformData == null ) return ItemCameraTransforms.field_178357_a;
		// Any slot whose header bits are all zero keeps this shared default instance.
		ItemTransformVec3f defaultTransform = ItemTransformVec3f.field_178366_a;
		ItemTransformVec3f thirdPersonLeft = defaultTransform;
		ItemTransformVec3f thirdPersonRight = defaultTransform;
		ItemTransformVec3f firstPersonLeft = defaultTransform;
		ItemTransformVec3f firstPersonRight = defaultTransform;
		ItemTransformVec3f head = defaultTransform;
		ItemTransformVec3f gui = defaultTransform;
		ItemTransformVec3f ground = defaultTransform;
		ItemTransformVec3f fixed = defaultTransform;

		// one nibble per transform: bit 0 translation, bit 1 rotation, bit 2 scale follow in the data
		int i = transformData[0];
		// j is the read cursor into transformData and moves three ints for each set bit, so the
		// data must hold at least the floats the header asks for, in slot order.
		int j = 1;

		// Transform k uses bits 4k to 4k+2 of the header, in the order third person left, third
		// person right, first person left, first person right, head, gui, ground, fixed. Example:
		// header 0x51 gives k=0 mask 1 (translation, 3 floats) and k=1 mask 5 (translation and
		// scale, 6 floats), which reads transformData[1..9].
		for( int k = 0; k < 8; k++ )
		{
			int m;
			if( (m = i >>> (k << 2) & 0x7) != 0 )
			{
				// Parts whose bit is clear fall back to the default transform's own vectors.
				Vector3f translation = ItemTransformVec3f.field_178366_a.field_178365_c;
				Vector3f rotation = ItemTransformVec3f.field_178366_a.field_178364_b;
				Vector3f scale = ItemTransformVec3f.field_178366_a.field_178363_d;
				if( (m & 0x8) == 0 )
				{
					if( (m & 0x1) != 0 )
					{
						translation =
							new Vector3f(
								Float.intBitsToFloat(transformData[(j++)]),
								Float.intBitsToFloat(transformData[(j++)]),
								Float.intBitsToFloat(transformData[(j++)]));
					}
					if( (m & 0x2) != 0 )
					{
						// Stored rotation is multiplied by -57.29578, which turns radians into
						// degrees with the sign flipped; 1.5708 becomes about -90.
						rotation =
							new Vector3f(
								Float.intBitsToFloat(transformData[(j++)]) * -57.29578F,
								Float.intBitsToFloat(transformData[(j++)]) * -57.29578F,
								Float.intBitsToFloat(transformData[(j++)]) * -57.29578F);
					}
					if( (m & 0x4) != 0 )
					{
						scale =
							new Vector3f(
								Float.intBitsToFloat(transformData[(j++)]),
								Float.intBitsToFloat(transformData[(j++)]),
								Float.intBitsToFloat(transformData[(j++)]));
					}
				}
				// ItemTransformVec3f takes rotation first, then translation, then scale, which
				// differs from the read order.
				ItemTransformVec3f transform =
					new ItemTransformVec3f(rotation, translation, scale);
				switch( k )
				{
				case 0:
					thirdPersonLeft = transform;
					break;
				case 1:
					thirdPersonRight = transform;
					break;
				case 2:
					firstPersonLeft = transform;
					break;
				case 3:
					firstPersonRight = transform;
					break;
				case 4:
					head = transform;
					break;
				case 5:
					gui = transform;
					break;
				case 6:
					ground = transform;
					break;
				case 7:
					fixed = transform;
					break;
				default:
					throw new IllegalStateException();
				}
			}
		}
		return new ItemCameraTransforms(thirdPersonLeft, thirdPersonRight, firstPersonLeft, firstPersonRight, head, gui,
				ground, fixed);
	}

	public Pair handlePerspective(ItemCameraTransforms.TransformType type)
	{
		// A null result leaves the identity matrix; otherwise sixteen doubles are read from
		// indices 0 to 15.
		DoubleBuffer matrixData = ChunkHelper.getTransformMatrix(this, type, false);
		Matrix4f matrix = new Matrix4f();
		// A new Matrix4f is all zeros, so setting the diagonal gives identity.
		if( matrixData == null )
		{
			matrix.m00 = 1.0F;
			matrix.m11 = 1.0F;
			matrix.m22 = 1.0F;
			matrix.m33 = 1.0F;
		}
		else
		{
			// The buffer is read column-major: each group of four fills one column, so elements 12
			// to 14 land in m03, m13 and m23.
			matrix.m00 = ((float)matrixData.get(0));
			matrix.m10 = ((float)matrixData.get(1));
			matrix.m20 = ((float)matrixData.get(2));
			matrix.m30 = ((float)matrixData.get(3));

			matrix.m01 = ((float)matrixData.get(4));
			matrix.m11 = ((float)matrixData.get(5));
			matrix.m21 = ((float)matrixData.get(6));
			matrix.m31 = ((float)matrixData.get(7));

			matrix.m02 = ((float)matrixData.get(8));
			matrix.m12 = ((float)matrixData.get(9));
			matrix.m22 = ((float)matrixData.get(10));
			matrix.m32 = ((float)matrixData.get(11));

			matrix.m03 = ((float)matrixData.get(12));
			matrix.m13 = ((float)matrixData.get(13));
			matrix.m23 = ((float)matrixData.get(14));
			matrix.m33 = ((float)matrixData.get(15));
		}
		// The model itself is returned unchanged alongside the matrix.
		return Pair.of(this, matrix);
	}

	@Override
	public TextureAtlasSprite func_177554_e()
	{
		return particle;
	}

	public BakedItemModel(
		int[] quads,
		boolean shade,
		boolean ambientOcclusion,
		boolean sided,
		boolean gui3d,
		TextureAtlasSprite particle,
		int[] transformData,
		byte[] overrideData,
		ArrayBundle variants)
	{
		// Arrays are stored as given, not copied; changing quads after the first quad request does
		// not update the cached face lists.
		this.quads = quads;
		this.shade = shade;
		this.ambientOcclusion = ambientOcclusion;
		this.sided = sided;
		this.gui3d = gui3d;
		this.particle = particle;
		this.transformData = transformData;
		this.overrideData = overrideData;
		this.variants = variants;
	}

	static
	{
		// ZERO_OFFSETS must be set before MISSING, which uses it as its quad array.
		ZERO_OFFSETS = (new int[] { 0, 0, 0 });

		// MISSING has no particle sprite, transforms, overrides or variants, so it reports
		// ItemCameraTransforms.field_178357_a and ItemOverrideList.field_188022_a.
		MISSING = new BakedItemModel(ZERO_OFFSETS, false, false, true, false, null, null, null, null);

		// Resolves TextureMap's field_110574_e once, by reflection through AsmUtil.findField.
		textureField = AsmUtil.findField(TextureMap.class, "field_110574_e", true);
	}
}
