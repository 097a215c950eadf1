package miteren;

public final class MatrixConstants
{
	/**
	 * Shared array; writing into it changes it for every user.
	 */
	public static final float[] identityMatrix = ChunkHelper.identityMatrix();
}
