/*
 * Mutable holder pairing an index, a single name and an array of names.
 */
package miteren;

final class NameTable
{
	public int index;
	public String name;
	public String[] names;
	
	public NameTable() {}
}
