/*
 * Loads two sets of four projection parameters from ChunkHelper.projectionParams once at class
 * initialization and keeps them as constants, narrowing the first two of each set to float.
 * matrixBuffer is a shared FloatBuffer from ChunkHelper.
 */
package miteren;

import java.nio.FloatBuffer;

final class ProjectionConstants
{
  public static final FloatBuffer matrixBuffer = ChunkHelper.newFloatBuffer();
  public static final float limitFloat;
  public static final float offsetFloat;
  public static final double minDouble;
  public static final double offsetDouble;
  public static final float minFloat;
  public static final float scaleFloat;
  public static final double scaleDouble;
  public static final double maxDouble;
  
  static {
    double[] p = ChunkHelper.projectionParams(false);
    limitFloat = (float)p[0];
    offsetFloat = (float)p[1];
    minDouble = p[2];
    offsetDouble = p[3];
    
    p = ChunkHelper.projectionParams(true);
    minFloat = (float)p[0];
    scaleFloat = (float)p[1];
    scaleDouble = p[2];
    maxDouble = p[3];
  }
}
