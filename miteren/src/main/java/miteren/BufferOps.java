/*
 * Implements the GL 1.5 buffer-object calls against the current context. Each public method
 * validates its arguments and the context state, reports a failure through GlCalls.reportError and
 * stops before anything is queued. Otherwise it updates the context's binding fields and its
 * bufferNames set, then encodes the call into the context's command queue. Payload commands are
 * written after GlCalls.beginCommand and sent with GlCommandQueue.submit, while genBuffer and
 * genBuffers block on submitForResult/awaitResult for the new names. Names recorded by the gen
 * calls are what bindBuffer checks against and what deleteBuffers removes.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

@HookAnnotation
public class BufferOps {
	
	/**
	 * Maps a target to the context field holding its binding, and fails unless that binding is
	 * non-zero, so data calls need a bound buffer. An unknown target is GL_INVALID_ENUM (1280) and
	 * a zero binding is GL_INVALID_OPERATION (1282). PIXEL_PACK reads frameBuffer, the same field
	 * bindBuffer writes for that target.
	 */
	private static boolean checkTarget(VertexSource ctx, int target) {
		int binding;
		switch (target) {
		case 34962: // GL_ARRAY_BUFFER
			binding = ctx.arrayBinding;
			break;
		case 34963: // GL_ELEMENT_ARRAY_BUFFER
			binding = ctx.elementArrayBinding;
			break;
		case 35051: // GL_PIXEL_PACK_BUFFER
			binding = ctx.frameBuffer;
			break;
		case 35052: // GL_PIXEL_UNPACK_BUFFER
			binding = ctx.pixelUnpackBinding;
			break;
		default:
			GlCalls.reportError(ctx, 1280, "invalid target for glBuffer*Data: %d", target);
			return false;
		}
		if(binding == 0) {
			GlCalls.reportError(ctx, 1282, "unbound target for glBufferSubData");
			return false;
		}
		return true;
	}
	
	private static boolean checkUsage(VertexSource ctx, int target, int usage) {
		// A call counts as inside glBegin..glEnd whenever alphaFuncType is not -1; every public
		// method here rejects that case first.
		if(ctx.alphaFuncType != -1) {
			GlCalls.reportError(ctx, 1282, "glGenBuffers within glBegin..glEnd");
			return false;
		}
		switch (usage) {
		// GL_STREAM_*, GL_STATIC_* and GL_DYNAMIC_* usage hints
		case 35040:
		case 35041:
		case 35042:
		case 35044:
		case 35045:
		case 35046:
		case 35048:
		case 35049:
		case 35050:
			// Only the nine listed hints reach the target check, so a bad usage is reported even
			// when the target is also bad.
			return checkTarget(ctx, target);
		default:
			GlCalls.reportError(ctx, 1280, "invalid usage for glBufferData: %d", usage);
			return false;
		}
	}
	
	public static void bindBuffer(int target, int buffer) {
		VertexSource ctx = GlCalls.currentContext();
		if(ctx.alphaFuncType != -1) {
			GlCalls.reportError(ctx, 1282, "glBindBuffer within glBegin..glEnd");
			return;
		}
		switch (target) {
		case 34962: // GL_ARRAY_BUFFER
			ctx.arrayBinding = buffer;
			break;
		case 34963: // GL_ELEMENT_ARRAY_BUFFER
			// The element-array binding is recorded only while sampleCount is 0, but the bind
			// command is still emitted either way.
			if(ctx.sampleCount == 0) {
				ctx.elementArrayBinding = buffer;
			} break;
		case 35051: // GL_PIXEL_PACK_BUFFER
			ctx.frameBuffer = buffer;
			break;
		case 35052: // GL_PIXEL_UNPACK_BUFFER
			ctx.pixelUnpackBinding = buffer;
			break;
		default:
			GlCalls.reportError(ctx, 1280, "invalid target for glBindBuffer: %d", target);
			return;
		}
		// A non-zero name for which BytecodeUtil.enable on bufferNames returns true is logged as
		// unknown, and the command is still emitted; name 0 is not checked.
		if(buffer != 0 && BytecodeUtil.enable(ctx.bufferNames, buffer)) {
			AsmUtil.warn(Logs.logger, "Binding unknown VBO: %d (disallowed in core profile)", buffer);
		}
		GlCalls.emit(ctx.contextInfo, GlEnums.GL15_BIND_BUFFER, target, buffer);
	}

	public static void bufferSubData(int target, long offset, ByteBuffer data) {
		VertexSource ctx = GlCalls.currentContext();
		if(ctx.alphaFuncType != -1) {
			GlCalls.reportError(ctx, 1282, "glBufferSubData within glBegin..glEnd");
			return;
		}
		// The offset is checked before the target, so a negative offset is reported as
		// GL_INVALID_VALUE (1281) even when the target is also invalid.
		if(offset < 0) {
			GlCalls.reportError(ctx, 1281, "negative offset for glBufferSubData: %d", offset);
			return;
		}
		if(!checkTarget(ctx, target)) {
			return;
		}
		GlCommandQueue glc = ctx.contextInfo;
		// The header is target (4) + offset (8) + length (4) = 16 bytes, followed by the data, so
		// a 100-byte buffer reserves 116 bytes.
		ByteBuffer out = GlCalls.beginCommand(glc, GlEnums.GL15_BUFFER_SUB_DATA, 16+data.remaining());
		out.putInt(target);
		out.putLong(offset);
		out.putInt(data.remaining());
		// out.put consumes data's remaining bytes; restoring the position leaves the caller's
		// buffer as it was passed in.
		int prev = data.position();
		out.put(data);
		data.position(prev);
		GlCommandQueue.submit(glc);
	}

	public static void bufferData(int target, long size, int usage) {
		VertexSource ctx = GlCalls.currentContext();
		if(!checkUsage(ctx, target, usage)) {
			return;
		}
		GlCommandQueue glc = ctx.contextInfo;
		// The 16 bytes are target (4), size (8) and usage (4); only the size travels, with no
		// contents.
		ByteBuffer out = GlCalls.beginCommand(glc, GlEnums.GL15_BUFFER_DATA, 16);
		out.putInt(target);
		out.putLong(size);
		out.putInt(usage);
		GlCommandQueue.submit(glc);
	}

	public static void genBuffers(IntBuffer buffers) {
		VertexSource ctx = GlCalls.currentContext();
		if(ctx.alphaFuncType != -1) {
			GlCalls.reportError(ctx, 1282, "glGenBuffers within glBegin..glEnd");
			return;
		}
		GlCommandQueue glc = ctx.contextInfo;
		// Only the requested count is written, then the call blocks until the queue returns an
		// IntBuffer of names.
		ByteBuffer out = GlCalls.beginCommand(glc, GlEnums.GL15_GEN_BUFFERS_ARRAY, 4+4);
		out.putInt(buffers.remaining());
		int prev = buffers.position();
		IntBuffer result = (IntBuffer)GlCalls.awaitResult(GlCalls.submitForResult(glc));
		// Names are copied in at the caller's original position, and that position is restored so
		// the loop reads back the ints from position to limit and records each one in bufferNames.
		buffers.put(result);
		buffers.position(prev);
		for(int i = buffers.position(), lim = buffers.limit(); i < lim; ++i) {
			int name = buffers.get(i);
			BytecodeUtil.enable(ctx.bufferNames, name);
		}
	}

	public static void deleteBuffers(int buffer) {
		VertexSource ctx = GlCalls.currentContext();
		if(ctx.alphaFuncType != -1) {
			GlCalls.reportError(ctx, 1282, "glDeleteBuffers within glBegin..glEnd");
			return;
		}
		// A negative name is GL_INVALID_VALUE. Name 0, or a name that cannot be removed from
		// bufferNames, only logs a warning and queues nothing.
		if(buffer < 0) {
			GlCalls.reportError(ctx, 1281, "invalid buffer for glDeleteBuffers: %d", buffer);
			return;
		}
		if(buffer == 0 || !BytecodeUtil.remove(ctx.bufferNames, buffer)) {
			AsmUtil.warn(Logs.logger, "Requested to delete unknown VBO: %d", buffer);
			return;
		}
		// Each context field still holding the deleted name is reset to 0, so later checkTarget
		// calls see that target as unbound; this is done before the delete is queued.
		if(ctx.pixelUnpackBinding == buffer) {
			ctx.pixelUnpackBinding = 0;
		}
		if(ctx.cullFace == buffer) {
			ctx.cullFace = 0;
		}
		if(ctx.drawBuffer == buffer) {
			ctx.drawBuffer = 0;
		}
		if(ctx.bufferBinding == buffer) {
			ctx.bufferBinding = 0;
		}
		if(ctx.elementArrayBinding == buffer) {
			ctx.elementArrayBinding = 0;
		}
		if(ctx.frameBuffer == buffer) {
			ctx.frameBuffer = 0;
		}
		if(ctx.arrayBinding == buffer) {
			ctx.arrayBinding = 0;
		}
		GlCalls.emit(ctx.contextInfo, GlEnums.GL15_DELETE_BUFFERS, buffer);
	}

	public static void bufferDataWithData(int target, ByteBuffer data, int usage) {
		VertexSource ctx = GlCalls.currentContext();
		if(!checkUsage(ctx, target, usage)) {
			return;
		}
		GlCommandQueue glc = ctx.contextInfo;
		// The 12-byte header is target, usage, length in that order, followed by the data, with no
		// offset; a 64-byte buffer reserves 76 bytes.
		ByteBuffer out = GlCalls.beginCommand(glc, GlEnums.GL15_BUFFER_DATA_I, 4+4+4+data.remaining());
		out.putInt(target);
		out.putInt(usage);
		out.putInt(data.remaining());
		int prev = data.position();
		out.put(data);
		data.position(prev);
		GlCommandQueue.submit(glc);
	}

	public static int genBuffer() {
		VertexSource ctx = GlCalls.currentContext();
		if(ctx.alphaFuncType != -1) {
			GlCalls.reportError(ctx, 1282, "glGenBuffers within glBegin..glEnd");
			return 0;
		}
		GlCommandQueue glc = ctx.contextInfo;
		// No arguments are written; the call blocks for the Integer name and records it in
		// bufferNames before returning it.
		GlCalls.beginCommand(glc, GlEnums.GL15_GEN_BUFFERS, 4);
		int result = (Integer)GlCalls.awaitResult(GlCalls.submitForResult(glc));
		BytecodeUtil.enable(ctx.bufferNames, result);
		return result;
	}
}
