/*
 * Wraps a byte signature with an item count and renders it as text, one symbol per item, chosen by
 * BytecodeUtil.signatureKind.
 */
package miteren;

public final class FrameTypeSignature {
  public FrameTypeSignature(byte[] signature, int itemCount) {
    this.data = signature;
    this.size = itemCount;
  }

  @Override
  public final String toString() {
    int count = BytecodeUtil.signatureLength(this);
    // Two characters per item is only a starting capacity; kind 3 appends a whole type name plus
    // ';', which can be longer.
    StringBuilder builder = new StringBuilder(count << 1);
    for(int i=0;i<count;i++) {
      switch(BytecodeUtil.signatureKind(this, i)) {
      case 0:
        builder.append('[');
        break;
      case 1:
        builder.append('.');
        break;
      case 2:
        builder.append('*');
        break;
      case 3:
        builder.append(BytecodeUtil.signatureType(this, i)).append(';');
        break;
      default:
        builder.append('_');
      }
    }
    return builder.toString();
  }

  public int size;

  public byte[] data;
}
