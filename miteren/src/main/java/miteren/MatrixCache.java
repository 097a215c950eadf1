package miteren;

/**
 * Transform matrices of item models; nothing is kept here, they are worked out as each is drawn
 * (ChunkHelper.getTransformMatrix).
 */
final class MatrixCache
{
}
