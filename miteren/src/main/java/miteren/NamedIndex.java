/*
 * Pairs a mutable name with a mutable integer index.
 */
package miteren;

public final class NamedIndex
{
  public String name;
  public int index;
  
  public NamedIndex(String name, int index)
  {
    this.name = name;
    this.index = index;
  }
}
