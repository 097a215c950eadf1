package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

class ChunkReflection {
  public static final Field chunkHeightField;

  public static final Field chunkLightField;

  public static final ThreadLocal lightingState;

  static final boolean assertionsOff = !ChunkReflection.class.desiredAssertionStatus();

  static {
    // Both fields are resolved once, when the class loads. lightingState holds a separate value per
    // thread.
    chunkHeightField = AsmUtil.findField(Chunk.class, "field_82912_p", true);
    chunkLightField = AsmUtil.findField(Chunk.class, "field_76638_b", true);
    lightingState = new ObjectThreadLocal();
  }
}
