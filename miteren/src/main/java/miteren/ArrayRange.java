package miteren;

import java.nio.Buffer;

/**
 * The bytes [start, end) of one client array buffer that GLEmulator.drawArrays copies into its
 * record; arrays sharing a buffer share a range.
 */
public class ArrayRange
{
    public Buffer buffer;
    public int start;
    public int end;
}
