/*
 * Holds a mutable ByteBuffer reference plus one shared static LightweightException instance.
 */
package miteren;

import java.nio.ByteBuffer;

class BufferHolder
{
  public static final LightweightException bufferPool = new LightweightException();
  public ByteBuffer buffer;
}
