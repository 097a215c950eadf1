/*
 * Static wrappers for GL20 shader and program calls, each encoded as a command on the
 * GlCommandQueue of GlCalls.currentContext. Calls without a result go through GlCalls.emit. Calls
 * that return a value start a command with GlCalls.beginCommand, write their arguments into the
 * returned buffer, submit it with submitForResult and unwrap what awaitResult yields. The two
 * shader-source methods fill a buffer and end with GlCommandQueue.submit.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@HookAnnotation
public class ShaderCommands {
  public static void compileShader(int shader) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_COMPILE_SHADER, shader);
  }

  public static void setUniform1i(int location, int value) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_UNIFORM_1_I, location, value);
  }

  public static int createProgram() {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    // For commands with a result, the size given to beginCommand is 4 bytes more than the
    // arguments written: no arguments gives 4, one int gives 8 and two ints give 12.
    GlCalls.beginCommand(queue, GlEnums.GL20_CREATE_PROGRAM, 4);
    // The result is cast to Integer and unboxed, so a null answer would throw
    // NullPointerException.
    return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
  }

  public static int getProgramParam(int program, int pname) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_GET_PROGRAM_I, 12);
    buffer.putInt(program);
    buffer.putInt(pname);
    return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
  }

  public static void deleteProgram(int program) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_DELETE_PROGRAM, program);
  }

  public static void useProgram(int program) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_USE_PROGRAM, program);
  }

  public static void setShaderSourceBuffer(int shader, ByteBuffer source) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    // The size is exactly the two ints plus the source bytes, without the extra 4 that the result
    // commands add.
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_SHADER_SOURCE, 8+source.remaining());
    buffer.putInt(shader);
    // The length is read before put advances the source.
    buffer.putInt(source.remaining());
    int position = source.position();
    buffer.put(source);
    // put(ByteBuffer) moves the source position up to its limit; restoring it leaves the caller's
    // buffer as it was, so it can be sent again.
    source.position(position);
    GlCommandQueue.submit(queue);
  }

  public static int getShaderParam(int shader, int pname) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_GET_SHADER_I, 12);
    buffer.putInt(shader);
    buffer.putInt(pname);
    return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
  }

  public static int getAttribLocation(int program, CharSequence name) {
    VertexSource vertexSource = GlCalls.currentContext();
    GlCommandQueue queue = vertexSource.contextInfo;
    int nameLength = name.length();
    // The name goes as its char count followed by 2 bytes per UTF-16 char; e.g. "pos" needs 8 + 6
    // + 4 = 18 bytes.
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_GET_ATTRIB_LOCATION, 8+(nameLength<<1)+4);
    buffer.putInt(program);
    buffer.putInt(nameLength);
    for (int i = 0; i < nameLength; i++)
      buffer.putChar(name.charAt(i));
    return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
  }

  public static int getUniformLocation(int program, CharSequence name) {
    VertexSource vertexSource = GlCalls.currentContext();
    GlCommandQueue queue = vertexSource.contextInfo;
    int nameLength = name.length();
    // Same layout as getAttribLocation: program, char count, then each char.
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_GET_UNIFORM_LOCATION, 8+(nameLength<<1)+4);
    buffer.putInt(program);
    buffer.putInt(nameLength);
    for (int i = 0; i < nameLength; i++)
      buffer.putChar(name.charAt(i));
    return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
  }

  public static void linkProgram(int program) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_LINK_PROGRAM, program);
  }

  public static void setShaderSourceText(int shader, CharSequence source) {
    VertexSource vertexSource = GlCalls.currentContext();
    GlCommandQueue queue = vertexSource.contextInfo;
    // The text is sent as UTF-8, and the length written is the byte count, not the char count;
    // e.g. "é" is 1 char but 2 bytes.
    byte[] sourceBytes = source.toString().getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_SHADER_SOURCE, 8+sourceBytes.length);
    buffer.putInt(shader);
    buffer.putInt(sourceBytes.length);
    buffer.put(sourceBytes);
    GlCommandQueue.submit(queue);
  }

  public static void detachShader(int program, int shader) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_DETACH_SHADER, program, shader);
  }

  /**
   * maxSize is sent along with the program, and the log comes back as a String.
   */
  public static String getProgramInfoLog(int program, int maxSize) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_GET_PROGRAM_INFO_LOG, 12);
    buffer.putInt(program);
    buffer.putInt(maxSize);
    return ((String)GlCalls.awaitResult(GlCalls.submitForResult(queue)));
  }

  public static int createShader(int type) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.beginCommand(queue, GlEnums.GL20_CREATE_SHADER, 8).putInt(type);
    return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
  }

  public static void attachShader(int program, int shader) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_ATTACH_SHADER, program, shader);
  }

  public static String getShaderInfoLog(int shader, int maxSize) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL20_GET_SHADER_INFO_LOG, 12);
    buffer.putInt(shader);
    buffer.putInt(maxSize);
    return ((String)GlCalls.awaitResult(GlCalls.submitForResult(queue)));
  }

  public static void deleteShader(int shader) {
    GlCommandQueue queue = GlCalls.currentContext().contextInfo;
    GlCalls.emit(queue, GlEnums.GL20_DELETE_SHADER, shader);
  }
}
