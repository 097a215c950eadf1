/*
 * Walks a map of keys to lists, taken from source.entries.cache, as one flat sequence of
 * key–element entries. hasNext moves on to the next non-empty list when the current one is used up
 * and records its key; next pairs that key with the list's next element; remove deletes through
 * the current list's iterator. Empty lists yield nothing, and once the outer iterator runs out,
 * currentIterator stays null.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

final class NestedListIterator
  implements Iterator<Map.Entry<Object,  ?>>
{
  private ClassMethods source;
  private Object currentKey;
  private Iterator outerIterator;
  private Iterator currentIterator;
  
  public NestedListIterator(ClassMethods map)
  {
    this.source = map;
    this.outerIterator = this.source.entries.cache.entrySet().iterator();
  }
  
  public final boolean hasNext()
  {
    // The labelled break leaves currentIterator null when no non-empty list remains, which makes
    // hasNext return false.
    findNext:
    if ((this.currentIterator == null) || (!this.currentIterator.hasNext())) {
      Map.Entry item;
      do {
        if (!this.outerIterator.hasNext()) {
          this.currentIterator = null;
          break findNext;
        }
        item = (Map.Entry)this.outerIterator.next();
      } while (((List)item.getValue()).isEmpty());
      this.currentKey = item.getKey();
      this.currentIterator = ((List)item.getValue()).iterator();
    }
    return this.currentIterator != null;
  }
  
  public final Map.Entry<Object,  ?> next()
  {
    if (!hasNext())
      throw new NoSuchElementException();
    return new AbstractMap.SimpleImmutableEntry(this.currentKey, this.currentIterator.next());
  }
  
  public final void remove()
  {
    // With no list ever started, there is nothing to remove; otherwise the element is removed from
    // the current backing list.
    if (this.currentIterator == null) {
      throw new IllegalStateException();
    }
    this.currentIterator.remove();
  }
}
