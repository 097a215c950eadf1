package miteren;

/**
 * The group a ChunkTask belongs to; the task only keeps it.
 */
final class ChunkGroup
{
}
