/*
 * Scans a class-format byte array from a start offset, rejecting a version field above 53, then
 * walks the entry table to record each entry's data offset, the largest string-entry size and the
 * offset where the table ends.
 */
package miteren;

public final class BytecodeLayout {
  public final int[] offsets;
  public final String[] strings;
  public final byte[] bytes;
  public final int maxSlot;
  public final int endOffset;

  public BytecodeLayout(byte[] bytes) {
    this(bytes, 0);
  }

  public BytecodeLayout(byte[] bytes, int start) {
    this.bytes = bytes;
    if (BytecodeUtil.readShort(this, start+6) > 53)
      throw new IllegalArgumentException();
    this.offsets = new int[BytecodeUtil.readUnsignedShort(this, 8+start)];
    strings = new String[offsets.length];
    int slot, i;
    slot = 0;
    int size;
    // Slot 0 stays unused, and the count read at start+8 is one more than the last slot index;
    // each recorded offset points just past the entry's tag byte.
    for (i = start+10, size = 1; size < offsets.length; size++) {
      offsets[size] = i+1;
      switch (bytes[i]) {
      // These tags take 9 bytes and two slots, so the following slot index is skipped.
      case 5:
      case 6:
        size++;
        i += 9;
        break;
      case 15:
        i += 4;
        break;
      case 3:
      case 4:
      case 9:
      case 10:
      case 11:
      case 12:
      case 18:
        i += 5;
        break;
      case 1:
        // The length is the 2-byte count after the tag plus 3; e.g. a count of 4 advances 7 bytes
        // and makes maxSlot at least 7.
        int length = 3+BytecodeUtil.readUnsignedShort(this, i+1);
        i += length;
        if (length > slot)
          slot = length;
        break;
      default:
        i += 3;
        break;
      }
    }
    maxSlot = slot;
    endOffset = i;
  }
}
