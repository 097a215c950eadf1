/*
 * Mutable record pairing a name and an index with a list of items, stored as given.
 */
package miteren;

import java.util.List;

public final class NamedEntries {
	public List items;
	public int index;
	public String name;

	public NamedEntries(String name, int index, List items) {
		this.name = name;
		this.index = index;
		this.items = items;
	}
}
