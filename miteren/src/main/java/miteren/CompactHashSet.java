/*
 * Keeps non-null objects in one array, with null marking an empty slot. Every lookup starts with
 * AsmUtil.findSlot, whose slot either holds the object or is empty. add, contains and remove share
 * that step, while count tracks occupied slots and AsmUtil.grow enlarges the table once count
 * passes ten sixteenths of its length.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class CompactHashSet
  implements Set<Object>
{
  public static final Object nullKey = null;
  public Object[] table;
  public int count;
  // maximum fill before growing, in sixteenths of the table length
  private int loadFactor;
  
  public CompactHashSet()
  {
    int newSize = BytecodeUtil.tableSize(16);
    // Ten sixteenths, so up to 62.5% of slots may fill before growing.
    this.loadFactor = 10;
    this.table = new Object[newSize];
  }
  
  private static final boolean $assertionsDisabled = !CompactHashSet.class.desiredAssertionStatus();
  

  @Override
  public final boolean add(Object obj)
  {
    if (obj == null) {
      // Null cannot be stored because it marks an empty slot.
      throw new IllegalArgumentException("invalid key: " + obj);
    }
    int idx = AsmUtil.findSlot(this, obj);
    if (this.table[idx] == null) {
      this.table[idx] = obj;
      this.count += 1;
      // With 32 slots the limit is 32 * 10 / 16 = 20, so adding the 21st element grows the table;
      // the check runs after the insert.
      if (this.count > this.table.length * this.loadFactor / 16) {
        AsmUtil.grow(this);
      }
      return true;
    }
    // A non-null slot means the object is already present, so the set is unchanged.
    return false;
  }
  

  @Override
  public final boolean addAll(Collection<?> c)
  {
    boolean added = false;
    // A null element throws partway through; elements added before it remain.
    for (Object value : c) {
      added |= add(value);
    }
    return added;
  }
  

  @Override
  public final void clear()
  {
    Arrays.fill(this.table, null);
    this.count = 0;
  }
  

  @Override
  public final boolean contains(Object obj)
  {
    if (obj == null) {
      // Null is never stored, so it is reported absent without a lookup.
      return false;
    }
    int idx = AsmUtil.findSlot(this, obj);
    return this.table[idx] != null;
  }
  

  @Override
  public final boolean containsAll(Collection<?> c)
  {
    // Stops at the first missing element; an empty collection gives true.
    for (Object value : c) {
      if (!contains(value)) return false;
    }
    return true;
  }
  

  @Override
  public final boolean isEmpty()
  {
    return this.count == 0;
  }
  
  @Override
  public final Iterator<Object> iterator() {
    return new CompactHashSetIterator(this);
  }
  

  @Override
  public final boolean remove(Object obj)
  {
    if (obj == null) {
      return false;
    }
    int idx = AsmUtil.findSlot(this, obj);
    return AsmUtil.removeSlot(this, idx);
  }
  

  @Override
  public final boolean removeAll(Collection<?> c)
  {
    boolean removed = false;
    for (Object value : c) {
      removed |= remove(value);
    }
    return removed;
  }
  

  @Override
  public final boolean retainAll(Collection<?> c)
  {
    throw new UnsupportedOperationException();
  }
  

  @Override
  public final int size()
  {
    return this.count;
  }
  

  @Override
  public final Object[] toArray()
  {
    return toArray(new Object[this.count]);
  }
  

  @Override
  public final <T> T[] toArray(T[] dst)
  {
    // A too-short array is replaced by one of dst's component type.
    if (dst.length < this.count) {
      dst = Arrays.copyOf(dst, this.count);
    }
    int o = 0;
    for (Object obj : this.table) {
      if (obj != null) {
        dst[o] = (T)obj;
        o++;
      }
    }
    if (!$assertionsDisabled) { if (o != this.count) throw new AssertionError();
    }
    // A longer array gets null right after the last element, as the Collection.toArray contract
    // asks.
    if (dst.length > this.count) {
      dst[this.count] = null;
    }
    return dst;
  }
  

  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append('[');
    
    Iterator it = iterator();
    while (it.hasNext()) {
      // Only '[' has been written before the first element, so the separator is skipped there.
      if (sb.length() > 1) {
        sb.append(", ");
      }
      Object obj = it.next();
      sb.append(obj);
    }
    
    sb.append(']');
    return sb.toString();
  }
}
