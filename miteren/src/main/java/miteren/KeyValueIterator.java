package miteren;

import java.util.Iterator;

abstract class KeyValueIterator
  implements Iterator<Object>
{
  public final IntObjectMap map;
  public int nextIndex;
  public int lastReturned;
  
  /**
   * A nextIndex of -1 means the next position has not been searched yet. A lastReturned of -1
   * means nothing can be removed.
   */
  public KeyValueIterator(IntObjectMap map)
  {
    this.map = map;
    this.lastReturned = -1;
    this.nextIndex = -1;
  }
  
  @Override
  public boolean hasNext()
  {
    if (this.nextIndex == -1)
      AsmUtil.seekNext(this);
    // Reaching keys.length means no entries are left.
    return this.nextIndex < this.map.keys.length;
  }
  
  @Override
  public void remove()
  {
    if (this.lastReturned == -1) throw new IllegalStateException("value already removed, call next first");
    if (!$assertionsDisabled) { if (this.map.keys[this.lastReturned] == this.map.fillValue) throw new AssertionError();
    }
    AsmUtil.removeEntry(this.map, this.lastReturned);
    
    // the removal moved another entry into this slot
    if (this.map.keys[this.lastReturned] != this.map.fillValue) {
      // Stepping back one slot lets seekNext revisit this slot, so the entry moved into it is not
      // skipped.
      this.lastReturned -= 1;
    }
    AsmUtil.seekNext(this);
    this.lastReturned = -1;
  }
  
  private static final boolean $assertionsDisabled = !IntObjectMap.class.desiredAssertionStatus();
}
