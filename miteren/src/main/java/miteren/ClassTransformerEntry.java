package miteren;

import java.nio.ByteBuffer;

import miteren.launch.Origin;

/**
 * A step of Transformer's chain. It is handed the transformers registered for it, the instances of
 * its transformer class, as transformers[start] to transformers[end - 1].
 */
interface ClassTransformerEntry
{
    Class getTransformerClass();

    ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, Origin origin, Object[] transformers, int start, int end);

    String remapName(String name);
}
