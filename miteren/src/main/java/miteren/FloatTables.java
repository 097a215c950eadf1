/*
 * Holds three shared 96-float tables, each paired with an address that ChunkHelper.addressOf
 * computes once when the class loads. Each instance adds its own scratch array and mode and count
 * fields.
 */
package miteren;

final class FloatTables
{
    public static final float[] xTable = new float[96];
    public static final long xTableAddress = ChunkHelper.addressOf(xTable);
    
    public static final float[] yTable = new float[96];
    public static final long yTableAddress = ChunkHelper.addressOf(yTable);
    
    public static final float[] zTable = new float[96];
    public static final long zTableAddress = ChunkHelper.addressOf(zTable);
    
    /**
     * Unlike the three static tables, scratch belongs to each instance and has no address taken
     * here.
     */
    public final float[] scratch = new float[96];
    
    public byte mode;
    public int count;
    
    public FloatTables()
    {
    }
}
