/*
 * Abstract value converter with three shared instances set in the static block: primary is a
 * FloatBufferWriter, secondary an IntBufferWriter, and fallback an IntValueConverter. defaultValue
 * returns null unless a subclass overrides it.
 */
package miteren;

public abstract class ValueFactory {
	public static final ValueFactory primary;
	public static final ValueFactory secondary;
	public static final ValueFactory fallback;

	public abstract Object convert(
		VertexSource vertex,
		int element,
		Object value);

	public abstract Object convertDoubles(
		double[] result,
		int offset,
		Object value);

	public abstract Object convertInts(
		int result,
		int offset,
		int length,
		int value,
		Object byteSize);

	public Object defaultValue() {
		return null;
	}

	static {
		fallback = new IntValueConverter();
		secondary = new IntBufferWriter();
		primary = new FloatBufferWriter();
		new DoubleBufferTarget();
	}
}
