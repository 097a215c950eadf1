/*
 * Mutable holder of parsed values grouped by type; every field is public and starts null or zero,
 * tag included.
 */
package miteren;

final class ParsedConstants {

    public byte[] bytes;
    public int count;
    public int[] ints;
    public float[] floats;
    public long[] longs;
    public String[] strings;
    public String[] stringArray;
    public String string;
    public byte flag;
    public int[] transforms;
    public byte[] overrides;

    public byte tag = 0;

    static {
        new ParsedConstants();
    }

    public ParsedConstants() {
    }

}
