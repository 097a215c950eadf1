/*
 * Fills a caller's DoubleBuffer from a queued GL query or from given ints or doubles, leaving its
 * position unchanged and returning null.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

final class DoubleBufferTarget extends ValueFactory
{
  @Override
  public final Object defaultValue()
  {
    return null;
  }
  
  @Override
  @HookAnnotation
  public final Object convert(VertexSource source, int pname, Object target)
  {
    DoubleBuffer db = (DoubleBuffer)target;
    GlCommandQueue cq = source.contextInfo;
    ByteBuffer const_buf = GlCalls.beginCommand(cq, GlEnums.GL11_GET_DOUBLE_ARRAY, 8);
    const_buf.putInt(pname);
    // At most 16 doubles are requested, fewer when the buffer has less room.
    int maxLength = Math.min(db.remaining(), 16);
    
    const_buf.putInt(maxLength);
    

    int idx = db.position();
    // Blocks until the submitted command delivers its DoubleBuffer result.
    DoubleBuffer src = (DoubleBuffer)GlCalls.awaitResult(GlCalls.submitForResult(cq));
    db.put(src);
    // Restoring the saved position undoes the advance made by the bulk put.
    db.position(idx);
    return null;
  }
  
  @Override
  public final Object convertInts(int x0, int x1, int x2, int x3, Object target)
  {
    DoubleBuffer db = (DoubleBuffer)target;
    
    if (4 > db.remaining()) {
      throw new BufferOverflowException();
    }
    int px = db.position();
    // Absolute puts widen each int to double without moving the position.
    db.put(px, x0);
    db.put(px + 1, x1);
    db.put(px + 2, x2);
    db.put(px + 3, x3);
    
    return null;
  }
  
  @Override
  public final Object convertDoubles(double[] values, int offset, Object target)
  {
    DoubleBuffer db = (DoubleBuffer)target;
    
    if (16 > db.remaining()) {
      throw new BufferOverflowException();
    }
    int px = db.position();
    db.put(values, offset, 16);
    db.position(px);
    
    return null;
  }
}
