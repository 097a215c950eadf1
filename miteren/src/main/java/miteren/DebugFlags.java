/*
 * Global on/off switch held in enabled, which starts out false.
 */
package miteren;

public final class DebugFlags
{
  public static boolean enabled = false;
}
