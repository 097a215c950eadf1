/*
 * Mutable int box whose value is set from the constructor argument.
 */
package miteren;

public final class IntHolder
{
  public int value;
  
  public IntHolder(int def) {
    this.value = def;
  }
}
