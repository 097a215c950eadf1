/*
 * Walks an IntObjectMap's parallel keys and values arrays and returns each slot found by
 * AsmUtil.seekNext as an immutable entry with the int key boxed.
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
    EntryIterator this_ = this;KeyValueIterator localIterator = this;
    // A nextIndex of -1 means no slot has been located since the last call, so one is sought
    // first; an index at or past keys.length means the end.
    if (nextIndex == -1) {
      AsmUtil.seekNext(localIterator);
    }
    if (localIterator.nextIndex >= localIterator.map.keys.length) {
      throw new NoSuchElementException("no additional elements to fetch");
    }
    // The slot is kept as lastReturned, and nextIndex is reset so the next call searches again.
    localIterator.lastReturned = localIterator.nextIndex;
    localIterator.nextIndex = -1;
    int actualKey = this_.map.keys[this_.lastReturned];
    return new AbstractMap.SimpleImmutableEntry(Integer.valueOf(actualKey), this_.map.values[this_.lastReturned]);
  }
}
