/*
 * Looks up the Chunk field field_76650_s once, at class load, through AsmUtil.findField.
 */
package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

public final class ChunkFieldHolder {
  public static final Field chunkUpdateField = AsmUtil.findField(Chunk.class, "field_76650_s", true);
}
