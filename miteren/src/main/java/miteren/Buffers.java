/*
 * Static factories that pass each capacity straight to LWJGL's BufferUtils for direct float, int,
 * byte and double NIO buffers.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

/**
 * The marker annotation applies to the class as a whole; no method adds logic.
 */
@HookAnnotation
public class Buffers {
	public static FloatBuffer createFloatBuffer(int cap) {
		return BufferUtils.createFloatBuffer(cap);
	}

	public static IntBuffer createIntBuffer(int cap) {
		return BufferUtils.createIntBuffer(cap);
	}

	public static ByteBuffer createByteBuffer(int cap) {
		return BufferUtils.createByteBuffer(cap);
	}

	public static DoubleBuffer createDoubleBuffer(int cap) {
		return BufferUtils.createDoubleBuffer(cap);
	}
}
