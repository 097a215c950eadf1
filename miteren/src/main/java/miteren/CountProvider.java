/*
 * Single-method interface through which an implementer reports an int count.
 */
package miteren;

public interface CountProvider
{
	
	int getCount();
	
}
