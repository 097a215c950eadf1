/*
 * Declares a start and stop pair that each implementer must provide.
 */
package miteren;

public interface Lifecycle
{
  public abstract void start();
  
  public abstract void stop();
}
