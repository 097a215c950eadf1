/*
 * Gives each thread its own array of new StubVertexBuffer objects, one per entry in
 * Opcodes.bufferTypes, built on that thread's first get.
 */
package miteren;

final class ThreadLocalBuffers extends ThreadLocal {
  @Override
  public final Object initialValue() {
    StubVertexBuffer[] buffers = new StubVertexBuffer[Opcodes.bufferTypes.length];
    for (int i = 0; i < buffers.length; i++)
      buffers[i] = new StubVertexBuffer();
    return buffers;
  }

  public ThreadLocalBuffers() {}
}
