/*
 * Single shared INSTANCE carrying a ready flag that starts false.
 */
package miteren;

public final class Holder
{
  public static final Holder INSTANCE = new Holder();
  private boolean ready = false;
}
