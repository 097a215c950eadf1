/*
 * Mutable scratch state for model building, all in public fields. The constructor preallocates
 * fixed-size buffers, some of them final, and the other fields start at zero, null or their stated
 * defaults. The two static byte tables are shared by all instances.
 */
package miteren;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

class ModelData {
	public TextureAtlasSprite particleSprite;
	public byte flags;
	/**
	 * dynamicNames, sprites and variantNames each have twelve slots.
	 */
	public String[] dynamicNames = new String[12];
	public TextureAtlasSprite[] sprites = new TextureAtlasSprite[12];
	public byte[] packedFlags;
	public int spriteCount;
	public byte level;
	public Map lookup;
	public byte[] buffer;
	public byte mode;
	public boolean changed;
	public String label;
	public boolean enabled;
	public byte weight;
	public IBakedModel[] models;
	public int size;
	public short shortFlags;
	public boolean visible;
	public final int[] counts;
	public short[] shortTable;
	public String[] variantNames = new String[12];
	public int offset;
	public final IntList holder;
	public final Set cache;
	public int step = 1;
	public final int[] vertexData;
	public int[][] quadIndices;
	public IBakedModel[][] bakedModels;
	public final int[][] faceIndices;

	public static final byte[] turnedFaces;
	public static final byte[] uvLockTurns;

	static final boolean assertionsOff;

	static {
		// True when assertions are disabled for this class at load time.
		assertionsOff = !ModelData.class.desiredAssertionStatus();

		// Twelve rows of four bytes, 48 in all; uvLockTurns below has the same shape.
		turnedFaces = (new byte[] {
				0, 3, 1, 2, 
				1, 2, 0, 3, 
				2, 0, 3, 1, 
				3, 1, 2, 0, 
				4, 4, 4, 4, 
				5, 5, 5, 5, 
				0, 0, 0, 0, 
				1, 1, 1, 1, 
				2, 5, 3, 4, 
				3, 4, 2, 5, 
				4, 2, 5, 3, 
				5, 3, 4, 2
		});
		uvLockTurns = (new byte[] {
				0, 0, 0, 2, 
				0, 2, 0, 0, 
				0, 2, 2, 2, 
				0, 0, 2, 0, 
				0, 1, 2, 3, 
				0, 3, 2, 1, 
				0, 1, 2, 3, 
				0, 3, 2, 1, 
				0, 0, 0, 0, 
				0, 0, 0, 0, 
				0, 0, 0, 0, 
				0, 0, 0, 0
		});
	}

	public ModelData() {
		// vertexData holds 97 ints and counts holds 7; the six-slot arrays models, bakedModels and
		// quadIndices start with null entries.
		vertexData = new int[97];
		cache = new CompactHashSet();
		faceIndices = ChunkHelper.newFaceIndices();
		counts = new int[7];
		models = new IBakedModel[6];
		spriteCount = 0;
		level = 0;
		bakedModels = new IBakedModel[6][];
		quadIndices = new int[6][];
		lookup = new ArrayHolder();
		shortTable = new short[256];
		holder = new IntList();
		// packedFlags is sized (256 + 1) / 2 = 128, half of shortTable's length rounded up.
		packedFlags = new byte[(shortTable.length + 1) / 2];
	}
}
