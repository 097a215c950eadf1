package miteren;

/**
 * Base of the buffer cursors; it holds nothing itself.
 */
abstract class BufferConfig
{
}
