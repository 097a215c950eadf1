package miteren;

/**
 * The chunk vertex: position, colour, texture and lightmap, 7 ints.
 */
final class VertexConstants
{
    public static final int VERTEX_BYTES = 28;
}
