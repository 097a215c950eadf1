package miteren;

import java.util.LinkedHashSet;

/**
 * The texture names a model uses, in the order they are first met.
 */
final class TextureSet extends LinkedHashSet
{
}
