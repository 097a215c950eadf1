/*
 * Abstract converter that turns a VertexSource query by pname, a double array read from an offset,
 * or four ints into an Object, given a target. Three shared instances are created once when the
 * class loads.
 */
package miteren;

public abstract class ValueFactory {
	public static final ValueFactory toFloatBuffer;
	public static final ValueFactory toIntBuffer;
	public static final ValueFactory toInteger;

	public abstract Object convert(
		VertexSource source,
		int pname,
		Object target);

	public abstract Object convertDoubles(
		double[] values,
		int offset,
		Object target);

	public abstract Object convertInts(
		int x,
		int y,
		int width,
		int height,
		Object target);

	/**
	 * Subclasses may override this; the base version returns null.
	 */
	public Object defaultValue() {
		return null;
	}

	static {
		// The fields are final, so each one keeps this single instance for the life of the class.
		toInteger = new IntValueConverter();
		toIntBuffer = new IntBufferWriter();
		toFloatBuffer = new FloatBufferWriter();
		new DoubleBufferTarget();
	}
}
