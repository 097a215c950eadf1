/*
 * Walks a StateKey's parallel keys and values arrays and returns an immutable key-value entry at
 * each index that AsmUtil.advance moves to.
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
   * The byte parameter only picks this public overload and is not used.
   */
  public ArrayEntryIterator(StateKey t, byte ignored) {
    this(t);
  }
  
  public final Object next() {
    ArrayEntryIterator this_ = this;
    AsmUtil.advance(this);
    Object key = this_.map.keys[this_.index];
    return new AbstractMap.SimpleImmutableEntry(key, this_.map.values[this_.index]);
  }
}
