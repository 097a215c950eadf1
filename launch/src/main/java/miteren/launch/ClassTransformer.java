package miteren.launch;

import java.nio.ByteBuffer;

/**
 * Interface for things that want to transform classes.
 */
public interface ClassTransformer
{
    String mapName(String name);

    String unmapName(String name);

    /**
     * Receives both the original and the mapped name together with the class's origin.
     */
    ByteBuffer transform(String name, String mappedName, ByteBuffer bytes, Origin origin);
}
