/*
 * Set view of an ArrayHolder's keys; every operation is passed through to the map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class KeySetView
extends AbstractSet
{
  public KeySetView(ArrayHolder map)
  {
    this.map = map;
  }
  
  private ArrayHolder map;
  
  public final void clear()
  {
    this.map.clear();
  }
  
  public final boolean contains(Object obj)
  {
    return this.map.containsKey(obj);
  }
  
  public final Iterator iterator()
  {
    return new ArrayIterator(this.map);
  }
  
  /**
   * Reports a change by comparing the size before and after, since the map's remove result is not
   * used.
   */
  public final boolean remove(Object obj)
  {
    int size = size();
    this.map.remove(obj);
    return size() != size;
  }
  
  public final int size()
  {
    return this.map.size;
  }
}
