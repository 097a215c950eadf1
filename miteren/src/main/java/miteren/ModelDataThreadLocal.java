/*
 * Gives each thread its own ModelData, created by initialValue on that thread's first get().
 */
package miteren;

final class ModelDataThreadLocal extends ThreadLocal{
  public ModelDataThreadLocal(){
  }

  @Override
  public final Object initialValue(){
    return new ModelData();
  }
}
