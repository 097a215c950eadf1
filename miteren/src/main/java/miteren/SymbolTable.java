/*
 * Holds a sorted map, a lookup cache and counters, with an index resolved by
 * SymbolTableSupport.resolveIndex during construction; the three-argument constructor sets lenient
 * to true.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

final class SymbolTable {
  public final NavigableMap sortedEntries;
  private String prefix;
  public int count;
  public int version;
  public final Map lookupCache;
  public int limit;
  public final int width;
  public final boolean sorted;
  public final boolean lenient;

  public SymbolTable(int width, boolean sorted, int startIndex) {
    this(width, sorted, startIndex, true);
  }

  public SymbolTable(int width, boolean sorted, int startIndex, boolean lenient) {
    sortedEntries = new TreeMap();
    lookupCache = new HashMap();
    prefix = "DR";
    SymbolTableSupport.verify();
    this.width = width;
    // resolveIndex runs after width is set but before sorted and lenient are assigned, so it sees
    // both of them as false.
    index = SymbolTableSupport.resolveIndex(this, startIndex);
    SymbolTableSupport.verify();
    this.sorted = sorted;
    this.lenient = lenient;
  }

  public final int index;
}
