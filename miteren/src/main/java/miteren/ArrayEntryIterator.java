/*
 * Iterates a StateKey's parallel keys and values arrays, returning each position as an immutable
 * key–value entry.
 */
package miteren;

import java.util.AbstractMap;

final class ArrayEntryIterator
  extends BaseIterator
{
  private StateKey map;
  
  private ArrayEntryIterator(StateKey t)
  {
    super(t);
    this.map = t;
  }
  
  /**
   * The byte parameter only selects this public overload and is never read.
   */
  public ArrayEntryIterator(StateKey t, byte ignored) {
    this(t);
  }
  
  public final Object next() {
    // AsmUtil.advance moves the inherited index to the next position before it is read.
    AsmUtil.advance(this);
    Object key = map.keys[index];
    return new AbstractMap.SimpleImmutableEntry(key, map.values[index]);
  }
}
