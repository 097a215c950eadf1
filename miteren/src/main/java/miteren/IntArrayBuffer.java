/*
 * Public int array with size and count fields; the constructor passes at least 4 to
 * BytecodeUtil.roundCapacity to size the array.
 */
package miteren;

public class IntArrayBuffer
{

	static final boolean $assertionsOff = !IntArrayBuffer.class.desiredAssertionStatus();

	public int size;
	public int count;
	public int[] data;

	public IntArrayBuffer(int initialSize)
	{
		data = new int[BytecodeUtil.roundCapacity(Math.max(initialSize, 4))];
	}
	
}
