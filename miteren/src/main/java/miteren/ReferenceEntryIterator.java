/*
 * Entry iterator for a ReferenceHashMap: next finds the following filled slot through
 * BytecodeUtil.seekNext when needed, keeps it in lastIndex for removal, and builds an
 * IteratorEntry from that slot's key, hash and value.
 */
package miteren;

import java.util.NoSuchElementException;

final class ReferenceEntryIterator extends HashIteratorBase {
  private ReferenceHashMap hashMap;

  @Override
  public final Object next() {
    if (nextIndex == -1)
      BytecodeUtil.seekNext(this);
    if (nextIndex >= map.keys.length)
      throw new NoSuchElementException("no additional elements to fetch");
    lastIndex = nextIndex;
    nextIndex = -1;
    int index = lastIndex;
    return new IteratorEntry(this, hashMap.keys[index], hashMap.hashes[index], hashMap.values[index]);
  }

  private ReferenceEntryIterator(ReferenceHashMap hashMap) {
    super(hashMap, (byte) 0);
    this.hashMap = hashMap;
  }

  public ReferenceEntryIterator(ReferenceHashMap hashMap, byte b) {
    this(hashMap);
  }
}
