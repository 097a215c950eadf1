package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Live view over a StateKey: size reads through, and clear and remove change the backing map.
 */
final class MapEntrySet extends AbstractSet {
  public MapEntrySet(StateKey backingMap) { this.backingMap = backingMap; }
  private StateKey backingMap;

  @Override
  public final int size() { return backingMap.size; }

  @Override
  public final void clear() { backingMap.clear(); }

  @Override
  public final boolean contains(Object o) {
    if (!(o instanceof Map.Entry))
      return false;
    Map.Entry entry = (Map.Entry)o;
    Object value = backingMap.get(entry.getKey());
    // get gives null both for a missing key and for a null value, so an entry whose value is null
    // matches only where the key is present.
    if (value == null) {
      if (entry.getValue() == null && backingMap.containsKey(entry.getKey()))
        return true;
      else
        return false;
    } else
      return value.equals(entry.getValue());
  }

  @Override
  public final Iterator iterator() {
    return new ArrayEntryIterator(backingMap, (byte) 0);
  }

  @Override
  public final boolean remove(Object o) {
    // The key is removed only when it maps to a value equal to the entry's value.
    if (contains(o)) {
      backingMap.remove(((Map.Entry)o).getKey());
      return true;
    } else
      return false;
  }
}
