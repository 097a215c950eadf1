/*
 * Two modes, ignore and syncte, with ordinals 0 and 1.
 */
package miteren;

public enum SyncMode {
	
	ignore,
	
	syncte
}
