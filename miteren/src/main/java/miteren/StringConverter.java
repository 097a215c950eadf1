/*
 * Converts between objects and their text form in both directions.
 */
package miteren;

public interface StringConverter {

	Object fromText(CharSequence text);

	CharSequence toText(Object obj);
}
