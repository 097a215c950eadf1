/*
 * Map over two parallel arrays with open addressing: a null in keys marks a free slot, and
 * BytecodeUtil.slotOf gives for any key either the slot holding it or the free slot where it would
 * go. put fills that free slot and calls BytecodeUtil.grow once size passes 10/16 of the capacity,
 * and remove hands the slot to BytecodeUtil.removeSlot. Null keys are refused by put and treated
 * as absent elsewhere; null values are allowed.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class StateKey implements Map {
  public Object[] values;
  private int loadFactor;
  public Object[] keys;
  public int size;
  public static final Object UNUSED = null;

  public StateKey() {
    this(10);
  }

  public StateKey(int initialCapacity) {
    if (initialCapacity <= 0)
      throw new IllegalArgumentException("initialCapacity has to be at least 1");
    // The request is scaled by 16/10, rounded up, then passed to roundCapacity; the default of 10
    // gives 16 before rounding.
    initialCapacity = (initialCapacity*16+10-1)/10;
    initialCapacity = BytecodeUtil.roundCapacity(initialCapacity);
    loadFactor = 10;

    keys = new Object[initialCapacity];
    values = new Object[initialCapacity];
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append('{');
    for (Iterator iterator = entrySet().iterator();iterator.hasNext();) {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (builder.length() > 1)
        builder.append(", ");
      builder.append(entry.getKey());
      builder.append('=');
      builder.append(entry.getValue());
    }
    builder.append('}');
    return builder.toString();
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    // An empty map equals any empty Map, whatever its type.
    if (size == 0) {
      if (other instanceof Map && ((Map)other).isEmpty())
        return true;
      return false;
    }
    if (other instanceof StateKey) {
      StateKey otherMap = (StateKey)other;
      // Because the sizes are equal and keys are unique, finding every own key with a matching
      // value in the other map is enough to prove equality.
      if (otherMap.size() != size) return false;
      Object[] keys = this.keys;
      Object[] values = this.values;
      Object[] otherKeys = otherMap.keys;
      Object[] otherValues = otherMap.values;
      for(int i=0;i<keys.length;i++) {
        Object key = keys[i];
        if (key == null) continue;
        int index = BytecodeUtil.slotOf(otherMap, key);
        if (otherKeys[index] == null)
          return false;
        // Identical values, including two nulls, match before equals is tried.
        if (values[i] == otherValues[index]) continue;
        if (values[i] != null && values[i].equals(otherValues[index])) continue;
        return false;
      }
    } else if(other instanceof Map) {
      Map otherMap = (Map)other;
      if(otherMap.size() != size)
        return false;
      // Other Map types are compared through entry sets, which ends up calling
      // MapEntrySet.contains for each of the other map's entries.
      return entrySet().equals(otherMap.entrySet());
    } else
      return false;
    return true;
  }

  @Override
  public final boolean containsKey(Object key) {
    if (key == null)
      return false;
    int index = BytecodeUtil.slotOf(this, key);
    if (keys[index] == null)
      return false;
    return true;
  }

  @Override
  public final int size() { return size; }

  @Override
  public final Collection values() { return new PoolView(this, (byte) 0); }

  @Override
  public final int hashCode() {
    if (size == 0)
      return Collections.emptyMap().hashCode();
    int hash = 0;
    for (int i = 0; i < keys.length; i++) {
      Object key = keys[i];
      if (key != null) {
        Object value = values[i];
        // Each entry adds its key's hash XOR its value's, as Map.hashCode asks, so slot order does
        // not matter.
        int entryHash = key.hashCode();
        if (value != null) {
          entryHash ^= value.hashCode();
        }              
        hash += entryHash;
      }
    }
    return hash;
  }

  @Override
  public final void clear() {
    // Both arrays are cleared so that no stale value remains for get to return.
    Arrays.fill(keys, null);
    Arrays.fill(values, null);
    size = 0;
  }

  @Override
  public final Set keySet() { return new MapKeySet(this, (byte) 0); }

  @Override
  public final boolean isEmpty() {
    if (size == 0)
      return true;
    return false;
  }

  @Override
  public final boolean containsValue(Object value) {
    if(value != null) {
      for(Object element : values) {
        if(value.equals(element)) return true;
      }
    } else {
      // A null value counts only where the same slot has a key, so free slots are not mistaken for
      // entries.
      for(int i=0;i<values.length;i++)
        if(values[i] == null && keys[i] != null) return true;
    }
    return false;
  } 

  /**
   * An empty argument is sized as for one entry.
   */
  public StateKey(Map map) {
    this(Math.max(map.size(), 1));
    putAll(map);
  }

  @Override
  public final Object put(Object key, Object value) {
    if(key == null)
      throw new IllegalArgumentException("invalid key: "+key);
    int index = BytecodeUtil.slotOf(this, key);
    if(keys[index] == null) {
      values[index] = value;
      keys[index] = key;
      size++;
      // Growth is checked after the insert; e.g. with 16 slots the threshold is 16*10/16 = 10, so
      // adding the 11th entry calls grow.
      if(size > keys.length*loadFactor/16)
        BytecodeUtil.grow(this);
      return null;
    } else {
      // An existing key keeps the instance stored first; only the value is replaced, and the old
      // value is returned.
      Object old = values[index];
      values[index] = value;
      return old;
    }
  }

  @Override
  public final void putAll(Map other) {
    for (Iterator iterator = other.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry)iterator.next();
      // Each entry goes through put, so a null key in the source throws IllegalArgumentException.
      put(entry.getKey(), entry.getValue()); 
    }
  }

  @Override
  public final Object remove(Object key) {
    if(key == null)
      return null;
    return BytecodeUtil.removeSlot(this, BytecodeUtil.slotOf(this, key));
  }

  @Override
  public final Object get(Object key) {
    if(key == null)
      return null;
    int index = BytecodeUtil.slotOf(this, key);
    // keys[index] is not checked, so for an absent key this returns whatever sits in the free
    // slot's value; that relies on free slots holding null.
    return values[index];
  }

  @Override
  public final Set entrySet() {
    return new MapEntrySet(this);
  }
}
