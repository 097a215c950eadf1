/*
 * Describes a pixel region by fixed width, height, stride and offset, plus a 30-entry int array
 * and a mutable cursor.
 */
package miteren;

final class PixelCursor extends BufferConfig
{
  public final int width;
  public final int height;
  public final int stride;
  public final int offset;
  public int[] values;
  public int cursor;
  
  public PixelCursor(int width, int height, int stride, int offset)
  {
    this.values = new int[30];
    this.width = width;
    this.height = height;
    this.stride = stride;
    this.offset = offset;
  }
}
