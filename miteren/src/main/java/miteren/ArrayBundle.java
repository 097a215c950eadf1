/*
 * Groups four arrays under final references; the constructor takes them in the order table, ids,
 * offsets, data.
 */
package miteren;

final class ArrayBundle
{
  public final int[][] table;
  public final int[] offsets;
  public final long[] data;
  public final int[] ids;
  
  public ArrayBundle(int[][] table, int[] ids, int[] offsets, long[] data)
  {
    this.table = table;
    this.ids = ids;
    this.offsets = offsets;
    this.data = data;
  }
}
