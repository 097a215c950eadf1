package miteren;

/**
 * A value InlineTransform passes to its hook.
 */
interface Argument
{
}
