/*
 * Gives each thread its own ScratchPos, created by initialValue on that thread's first get().
 */
package miteren;

final class ScratchPosThreadLocal extends ThreadLocal{
  @Override
  public final Object initialValue(){
    return new ScratchPos();
  }

  public ScratchPosThreadLocal(){
  }

}
