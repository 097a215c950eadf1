/*
 * 4x4 matrix held as 16 doubles, with identity values in IDENTITY_VALUES, a multi-line toString
 * and an element-wise equals that allows a small tolerance.
 */
package miteren;

public class Matrix4 {
  public Matrix4() { }

  public final double[] values = new double[16];
  public static final double[] IDENTITY_VALUES;

  static {
    BytecodeUtil.ensureInitialized();
    IDENTITY_VALUES = new double[] {
      1.0,
      0.0,
      0.0,
      0.0,
      0.0,
      1.0,
      0.0,
      0.0,
      0.0,
      0.0,
      1.0,
      0.0,
      0.0,
      0.0,
      0.0,
      1.0
    };
  }

  @Override
  public String toString() {
    String s = "m4x4[";
    // Each y starts a new indented line of four elements, read through BytecodeUtil.matrixElement.
    for (int y = 0; y < 4; y++) {
      s += "\n  ";
      for (int x = 0; x < 4; x++) {
        if (x != 0)
          s += ", ";
        s += BytecodeUtil.matrixElement(this, y, x);
      }
    }
    return s+"\n]";
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Matrix4))
      return false;
    if (o == this) return true;
    Matrix4 m = (Matrix4)o;
    for (int i = 0; i < 16; i++) {
      // Elements match when they differ by at most 0.00001; e.g. 1.0 and 1.000005 count as equal.
      if (Math.abs(values[i]-m.values[i]) > 0.00001)
        return false;
    }
    return true;
  }
}
