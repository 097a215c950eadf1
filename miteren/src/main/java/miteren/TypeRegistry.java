/*
 * Holds a static HashMap and IdentityHashMap, and at class load registers defaults for Range,
 * DoubleRange and FieldMarker through BytecodeUtil.register.
 */
package miteren;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TypeRegistry {
  public static final Map registry = new HashMap();

  public static final Map identityRegistry = new IdentityHashMap();

  static {
    BytecodeUtil.register(Range.class, Range.DEFAULT);
    BytecodeUtil.register(DoubleRange.class, DoubleRange.DEFAULT);
    BytecodeUtil.register(FieldMarker.class, FieldMarker.factory);
  }
}
