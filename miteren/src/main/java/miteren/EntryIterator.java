/*
 * Iterates an IntObjectMap's parallel keys and values arrays, returning entries with boxed int
 * keys.
 */
package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

final class EntryIterator
extends KeyValueIterator
{
  private EntryIterator(IntObjectMap t)
  {
    super(t);
    this.map = t;
  }
  
  public EntryIterator(IntObjectMap t, byte ignored) { this(t); }
  
  private IntObjectMap map;
  
  public final Object next() {
    // A nextIndex of -1 means no position is pending, so seekNext must find one first; reaching
    // keys.length means the map is exhausted.
    if (nextIndex == -1) {
      AsmUtil.seekNext(this);
    }
    if (nextIndex >= map.keys.length) {
      throw new NoSuchElementException("no additional elements to fetch");
    }
    // lastReturned is recorded and nextIndex reset, so the next call searches again.
    lastReturned = nextIndex;
    nextIndex = -1;
    return new AbstractMap.SimpleImmutableEntry(Integer.valueOf(map.keys[lastReturned]), map.values[lastReturned]);
  }
}
