/*
 * Set of ints stored in an array of slots, with emptyValue (0 here) as the free-slot value;
 * iteration and toString go through BytecodeUtil.intIterator, and the copy constructor takes over
 * size and settings with its own slot array.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

public final class IntHashSet implements Iterable {
  public int size;
  public int emptyValue = 0;

  public final int loadFactor;

  public int[] slots;

  public static final Random random = new Random();

  static final boolean $assertionsOff = !IntHashSet.class.desiredAssertionStatus();

  public IntHashSet() {
    this(10);
  }

  @Override
  public final Iterator iterator() {
    return BytecodeUtil.intIterator(this);
  }

  private IntHashSet(int initialCapacity) {
    if (initialCapacity <= 0)
      throw new IllegalArgumentException("initialCapacity has to be at least 1");
    // Scales the requested count by 16/10, rounding up, before BytecodeUtil.roundCapacity; e.g. 10
    // gives (160+9)/10 = 16, and 40, from the byte constructor, gives 64.
    initialCapacity = (initialCapacity*16+10-1)/10;
    initialCapacity = BytecodeUtil.roundCapacity(initialCapacity);
    loadFactor = 10;

    slots = new int[initialCapacity];
    if (emptyValue != 0)
      Arrays.fill(slots, emptyValue);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append('[');
    IntIteratorBase iterator = BytecodeUtil.intIterator(this);
    while (iterator.hasNext()) {
      // A length above 1 means an element already follows the '[', so a separator is needed.
      if (builder.length() > 1)
        builder.append(", ");
      builder.append(iterator.nextInt());
    }
    builder.append(']');
    return builder.toString();
  }

  public IntHashSet(byte b) {
    this(40);
  }

  public IntHashSet(IntHashSet copy) {
    this.loadFactor = copy.loadFactor;
    emptyValue = copy.emptyValue;
    size = copy.size;
    // The slot array is copied, not shared.
    this.slots = Arrays.copyOf(copy.slots, copy.slots.length);
  }
}
