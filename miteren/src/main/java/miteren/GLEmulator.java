/*
 * Records OpenGL 1.1-style calls against a per-thread context and turns them into commands on that
 * context's command queue. Most entry points fetch the current VertexSource from
 * GlCalls.currentContext(), check their arguments, and refuse to run inside glBegin..glEnd
 * (alphaFuncType is not -1 there). Errors go through GlCalls.reportError instead of being thrown.
 * Valid calls update the state mirrored in VertexSource and its TextureStageState units, then
 * write a command with beginCommand, put* and submit. Queries block on submitForResult and
 * awaitResult. While a display list compiles, mipmapLevel holds the list name, which forces
 * queuing of calls that would otherwise stay local or be skipped as unchanged; drawArrays copies
 * client-memory arrays into its command through addBufferRange, writeBuffers and
 * writeVertexAttributes.
 */
package miteren;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

/**
 * All members are static and the only field is the constant componentSizes, so every call works on
 * the VertexSource returned by GlCalls.currentContext() and keeps nothing here between calls.
 */
@HookAnnotation
public class GLEmulator {

	// bytes per component, indexed by (type - GL_BYTE)
	private static final byte[] componentSizes = {1, 1, 2, 2, 4, 4, 4, 2, 3, 4, 8};

	/**
	 * Validates the target, refuses calls inside glBegin..glEnd, marks the target in the
	 * attribute-save flags of the active unit when attribStack is set, stores the name on the
	 * active texture unit and queues a bind only when the name changed or a list is compiling.
	 */
	public static void bindTexture(int target, int texture) {
		VertexSource source = GlCalls.currentContext();
		switch (target) {
		case GL11.GL_TEXTURE_1D:
		case GL11.GL_TEXTURE_2D:
		case GL12.GL_TEXTURE_3D:
		case GL13.GL_TEXTURE_CUBE_MAP:
			break;
		// These targets are printed as unhandled and ignored; unlike the default case, they set no
		// error flag.
		case 34037:
		case 35864:
		case 35866:
		case 35882:
		case 36873:
		case 37120:
		case 37122:
			System.out.printf("unhandled GL11.glBindTexture target: %x (%s)%n", target, Arrays.toString(GlCalls.enumNames(target)));
			return;
		default:
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid target for glBindTexture: %d", target);
			return;
		}
		
		// Target validation runs first, so an invalid target inside glBegin..glEnd reports
		// GL_INVALID_ENUM rather than GL_INVALID_OPERATION.
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glBindTexture within glBegin..glEnd");
			return;
		}
		if (source.attribStack != null) {
			FlagHolder flags = GlCalls.flagsFor(source.attribStack, GlCalls.stateIndex(source));
			switch (target) {
			case GL11.GL_TEXTURE_1D:       flags.texture1D = true; break;
			case GL11.GL_TEXTURE_2D:       flags.texture2D = true; break;
			case GL12.GL_TEXTURE_3D:       flags.texture3D = true; break;
			case GL13.GL_TEXTURE_CUBE_MAP: flags.textureCubeMap = true; break;
			default:
				throw new IllegalStateException();
			}
		}
		TextureStageState unit = GlCalls.activeTextureUnit(source);
		int previous;
		// Each target's binding lives in its own field of the unit: 1D in stride, 2D in
		// textureUnit, 3D in envMode, cube map in combineOp, and deleteTextures clears the same
		// fields. Example: binding 5 to GL_TEXTURE_2D twice outside a list queues one command,
		// because previous is 5 the second time.
		switch (target) {
		case GL11.GL_TEXTURE_1D:       previous = unit.stride; unit.stride = texture; break;
		case GL11.GL_TEXTURE_2D:       previous = unit.textureUnit; unit.textureUnit = texture; break;
		case GL12.GL_TEXTURE_3D:       previous = unit.envMode; unit.envMode = texture; break;
		case GL13.GL_TEXTURE_CUBE_MAP: previous = unit.combineOp; unit.combineOp = texture; break;
		default:
			throw new IllegalStateException();
		}
		if (texture != previous || source.mipmapLevel != 0) {
			GlCalls.emit(source.contextInfo, GlEnums.GL11_BIND_TEXTURE, target, texture);
		}
	}

	/**
	 * The push happens on the locally kept matrix stack, and a command is queued only while a
	 * display list compiles, so outside lists the matrix exists only in that local stack.
	 */
	public static void pushMatrix() {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glPushMatrix within glBegin..glEnd");
			return;
		}
		MatrixStack matrix = GlCalls.matrixOf(source);
		// Example: if maxDepth returns 32 and the depth is already 32, the push is refused with
		// GL_STACK_OVERFLOW and the stack is left as it was.
		if (GlCalls.currentDepth(matrix) >= GlCalls.maxDepth(matrix)) {
			GlCalls.reportError(source, GL11.GL_STACK_OVERFLOW, "glPushMatrix exceeds maximum stack size (%d)", GlCalls.maxDepth(matrix));
			return;
		}
		GlCalls.pushStack(matrix);
		if (source.mipmapLevel != 0) {
			GlCalls.emit(source.contextInfo, GlEnums.GL11_PUSH_MATRIX);
		}
	}
	
	/**
	 * Queues a request and blocks until the queue's consumer supplies a result, which is unboxed
	 * and returned as the new name. Inside glBegin..glEnd it returns 0 and queues nothing.
	 */
	public static int genTextures() {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glGenTextures within glBegin..glEnd");
			return 0;
		}
		
		GlCommandQueue queue = source.contextInfo;
		GlCalls.beginCommand(queue, GlEnums.GL11_GEN_TEXTURES, 4);
		
		return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
	}

	/**
	 * Each channel becomes one byte, 1 or 0, in r, g, b, a order, filling the 4 bytes reserved by
	 * beginCommand; unlike color4f, nothing is skipped when the mask is unchanged.
	 */
	public static void colorMask(boolean r, boolean g, boolean b, boolean a) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glColorMask within glBegin..glEnd");
			return;
		}
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_COLOR_MASK, 4);
		buffer.put(r ? (byte)1 : (byte)0);
		buffer.put(g ? (byte)1 : (byte)0);
		buffer.put(b ? (byte)1 : (byte)0);
		buffer.put(a ? (byte)1 : (byte)0);
		GlCommandQueue.submit(queue);
	}

	/**
	 * isValidClientState both validates and updates the enabled set, and a command goes out only
	 * when it returns true.
	 */
	public static void enableClientState(int array) {
		VertexSource source = GlCalls.currentContext();
		if (isValidClientState(source, array, true))
			GlCalls.emit(source.contextInfo, GlEnums.GL11_ENABLE_CLIENT_STATE, array);
	}

	/**
	 * Queued on every valid call with no check for an unchanged value.
	 */
	public static void depthMask(boolean flag) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glDepthMask within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_DEPTH_MASK, flag);
	}

	/**
	 * Only records the client array on the client-active texture unit and queues nothing;
	 * drawArrays reads the bytes at draw time. The unit's fields hold: pointer the buffer,
	 * pointerOffset the start byte, rgbOp the size, alphaOp the componentSizes index,
	 * texCoordIndex the stride, and texGenMode 0 marks client memory for drawArrays.
	 */
	public static void texCoordPointer(int size, int type, int stride, ByteBuffer pointer) {
		VertexSource source = GlCalls.currentContext();
		if (source.sampleCount != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glTexCoordPointer while a VAO is bound");
			return;
		}
		if (isValidTexCoordPointer(source, size, type, stride)) {
			// A bound array buffer makes the client-pointer form unsupported here;
			// texCoordPointerOffset covers that case.
			if (source.arrayBinding != 0)
				throw new UnsupportedOperationException();

			if (source.attribStack != null)
				GlCalls.flagsFor(source.attribStack, GlCalls.unitIndex(source));

			TextureStageState unit = GlCalls.clientTextureUnit(source);
			unit.pointer = pointer;
			// The start is taken from the position now, but the contents are copied only when
			// drawArrays runs, so the buffer must still hold the data at that time.
			unit.pointerOffset = pointer.position();
			unit.rgbOp = (byte)size;
			unit.alphaOp = (byte)(type-GL11.GL_BYTE);
			unit.texCoordIndex = stride;
			unit.texGenMode = 0;
		}
	}

	/**
	 * Offset form of texCoordPointer: the pointer is an offset into the bound array buffer and is
	 * queued at once instead of being copied at draw time.
	 */
	public static void texCoordPointerOffset(int size, int type, int stride, long offset) {
		VertexSource source = GlCalls.currentContext();
		// This check only rejects a nonzero offset with no buffer bound while a VAO is bound; with
		// a buffer bound the call proceeds inside a VAO too, and then texGenMode is left
		// unchanged.
		if (source.sampleCount != 0 && source.arrayBinding == 0 && offset != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glTexCoordPointer while a VAO is bound");
			return;
		}
		if (isValidTexCoordPointer(source, size, type, stride)) {
			if (source.arrayBinding != 0) {
				// Outside a VAO, texGenMode takes the current arrayBinding, so drawArrays does not
				// copy this array.
				if (source.sampleCount == 0)
					GlCalls.clientTextureUnit(source).texGenMode = source.arrayBinding;
				// Example: an offset of 1L<<31 is one past Integer.MAX_VALUE and throws, so the
				// int cast below never wraps to a negative value.
				if (offset < 0 || offset > Integer.MAX_VALUE)
					throw new IllegalArgumentException("oob offset: " + offset);
				GlCalls.emit(source.contextInfo, GlEnums.GL11_TEX_COORD_POINTER_OFFSET, size, type, stride, (int)offset);
			} else
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * The mode is checked before nesting. The mode is kept in alphaFuncType, which other entry
	 * points compare with -1 to detect an open glBegin..glEnd block, and end() restores -1.
	 */
	public static void begin(int mode) {
		VertexSource source = GlCalls.currentContext();
		if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glBegin: %d", mode);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glBegin within another glBegin..glEnd block");
			return;
		}
		// Outside list compilation, list capture is switched off before the primitive starts;
		// drawArrays, drawElements and light do the same.
		if (source.mipmapLevel == 0)
			GlCalls.setListCapture(source, false);
		// The assert covers the byte cast, so a stored mode never equals the -1 sentinel.
		assert mode >= 0 && mode <= Byte.MAX_VALUE;
		source.alphaFuncType = (byte)mode;
		GlCalls.emit(source.contextInfo, GlEnums.GL11_BEGIN, mode);
	}

	/**
	 * Clears the open-block marker before queuing, so a second end() reports GL_INVALID_OPERATION.
	 */
	public static void end() {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType == -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glEnd without glBegin");
			return;
		}
		source.alphaFuncType = -1;
		GlCalls.emit(source.contextInfo, GlEnums.GL11_END);
	}

	/**
	 * Applies to the local matrix of the current mode; as in pushMatrix, a command is queued only
	 * while a list compiles.
	 */
	public static void translate(float x, float y, float z) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glTranslate within glBegin..glEnd");
			return;
		}
		GlCalls.translateMatrix(GlCalls.matrixOf(source), x, y, z);
		if (source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_TRANSLATE_F, x, y, z);
	}

	/**
	 * Same pattern as translate: the local matrix is scaled first, then the call is queued only
	 * during list compilation.
	 */
	public static void scale(float x, float y, float z) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glScale within glBegin..glEnd");
			return;
		}
		GlCalls.scaleMatrix(GlCalls.matrixOf(source), x, y, z);
		if (source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_SCALE_F, x, y, z);
	}

	/**
	 * Unlike the state setters, this requires an open glBegin..glEnd block and is queued on every
	 * call with no deduplication; vertex2f forwards here with z set to 0.
	 */
	public static void vertex3f(float x, float y, float z) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType == -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glVertex outside glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_VERTEX_3F, x, y, z);
	}

	public static void vertex2f(float x, float y) {
		vertex3f(x, y, 0f);
	}

	/**
	 * Bytes are read unsigned and scaled to 0..1 with alpha 1, then go through color4f's change
	 * check. Example: (byte)-1 becomes 255/255 = 1.0, and (byte)0x80 becomes 128/255, about 0.502.
	 */
	public static void color3b(byte r, byte g, byte b) {
		color4f((r&0xff)/255f, (g&0xff)/255f, (b&0xff)/255f, 1f);
	}

	/**
	 * No range check on factor or units; only the glBegin..glEnd rule applies.
	 */
	public static void polygonOffset(float factor, float units) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glPolygonOffset within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_POLYGON_OFFSET, factor, units);
	}

	/**
	 * Builds one self-contained draw command. For each enabled array held in client memory, the
	 * bytes the draw needs are copied into the command. Arrays from buffer objects, and all arrays
	 * while a VAO is bound (sampleCount nonzero), are not copied; they rely on the offset setters'
	 * queued commands.
	 */
	public static void drawArrays(int mode, int first, int count) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glDrawArrays within glBegin..glEnd");
			return;
		}
		if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glDrawArrays: %d", mode);
			return;
		}
		if (first < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid first for glDrawArrays: %d", first);
			return;
		}
		if (count < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid count for glDrawArrays: %d", count);
			return;
		}
		// A zero count passes validation but queues nothing.
		if (count > 0) {
			if (source.mipmapLevel == 0)
				GlCalls.setListCapture(source, false);
			// arrayMask bit 0 is the vertex array, bit 1 color, bit 2 normal and bit 3+i texture
			// unit i; writeVertexAttributes decodes the same bits.
			int arrayMask = 0, totalSize = 0, dataSize = 0;
			List ranges = null;
			if (source.sampleCount == 0) {
				// A zero cullFace means the vertex pointer came from a client ByteBuffer.
				// vertexPointer clears it, and vertexPointerOffset stores arrayBinding there. Only
				// such arrays have their bytes copied into the command. The same rule holds for
				// drawBuffer, bufferBinding and texGenMode below.
				if (source.cullFace == 0 && BytecodeUtil.contains(source.enabledCaps, GL11.GL_VERTEX_ARRAY)) {
					arrayMask |= 1<<0;
					ranges = addBufferRange(null, source.vertexBuffer, source.renderMode, source.fogCoordSource, source.cullState, source.hintState, first, count);
				}
				if (source.drawBuffer == 0 && BytecodeUtil.contains(source.enabledCaps, GL11.GL_COLOR_ARRAY)) {
					arrayMask |= 1<<1;
					ranges = addBufferRange(ranges, source.selectBuffer, source.feedbackSize, source.vertexArrayState, source.pixelStoreState, source.scissorX, first, count);
				}
				if (source.bufferBinding == 0 && BytecodeUtil.contains(source.enabledCaps, GL11.GL_NORMAL_ARRAY)) {
					arrayMask |= 1<<2;
					// Normals always have 3 components, so 3 is passed as the size.
					ranges = addBufferRange(ranges, source.indexBuffer, source.readBuffer, 3, source.clipState, source.arrayBufferBinding, first, count);
				}
				for (int i = 0, n = GlCalls.maxTextureUnit(source); i <= n; i++) {
					TextureStageState unit = source.textureUnits[i];
					if (unit.texGenMode == 0 && BytecodeUtil.contains(unit.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY)) {
						if (unit.pointer == null)
							throw new IllegalStateException("null texture coord array bound to texture unit "+i+" while drawing with TEXTURE_COORD_ARRAY enabled");
						// Unit 29 would need bit 32, which an int mask cannot hold.
						if (i >= 29)
							throw new UnsupportedOperationException();
						arrayMask |= 1<<(i+3);
						ranges = addBufferRange(ranges, unit.pointer, unit.pointerOffset, unit.rgbOp, unit.alphaOp, unit.texCoordIndex, first, count);
					}
				}
			}
			// Size accounting: 8 bytes for the active-mask int and writeBuffers' length int, the
			// copied bytes, and 10 bytes per set bit (an int offset, two bytes, an int stride).
			// Example: one vertex range of 92 bytes gives totalSize 8+92+10 = 110 and a command of
			// 4+110+12 = 126 bytes.
			if (ranges != null) {
				totalSize += 8;
				for (Object object : ranges) {
					ArrayRange range = (ArrayRange)object;
					int size = range.end - range.start;
					totalSize += size;
					dataSize += size;
				}
				totalSize += Integer.bitCount(arrayMask)*10;
			}
			GlCommandQueue queue = source.contextInfo;
			// Layout: arrayMask, then (only when something was copied) the active mask, the
			// buffers and the per-array descriptors, then mode, first and count. With nothing
			// copied the command is 4+0+12 = 16 bytes.
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_DRAW_ARRAYS, 4+totalSize+12);
			buffer.putInt(arrayMask);
			if (ranges != null) {
				buffer.putInt(GlCalls.activeArrayMask(source));
				writeBuffers(ranges, dataSize, buffer);
				// totalSize-dataSize-8 leaves exactly 10 bytes per array, the amount
				// writeVertexAttributes asserts it wrote.
				writeVertexAttributes(source, arrayMask, ranges, totalSize-dataSize-8, buffer);
			}
			buffer.putInt(mode);
			buffer.putInt(first);
			buffer.putInt(count);
			GlCommandQueue.submit(queue);
		}
	}

	/**
	 * Unlike drawArrays, no client bytes are copied. Any enabled client-memory array outside a VAO
	 * throws, so only arrays sourced from buffer objects, or a bound VAO, reach the command.
	 */
	public static void drawElements(int mode, int count, int type, long indices_buffer_offset) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glDrawElements within glBegin..glEnd");
			return;
		}
		if (mode < GL11.GL_POINTS || mode > GL11.GL_POLYGON) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glDrawElements: %d", mode);
			return;
		}
		if (type != GL11.GL_UNSIGNED_BYTE && type != GL11.GL_UNSIGNED_SHORT && type != GL11.GL_UNSIGNED_INT) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid type for glDrawElements: %d", type);
			return;
		}
		if (count < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid indices_count for glDrawElements: %d", count);
			return;
		}
		// The index argument is an offset sent as a long, so only negative values are rejected
		// here.
		if (indices_buffer_offset < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid indices_buffer_offset for glDrawElements: %d", indices_buffer_offset);
			return;
		}
		if (count > 0) {
			if (source.mipmapLevel == 0)
				GlCalls.setListCapture(source, false);

			if (source.sampleCount == 0) {
				if (source.cullFace == 0 && BytecodeUtil.contains(source.enabledCaps, GL11.GL_VERTEX_ARRAY)
						|| source.drawBuffer == 0 && BytecodeUtil.contains(source.enabledCaps, GL11.GL_COLOR_ARRAY)
						|| source.bufferBinding == 0 && BytecodeUtil.contains(source.enabledCaps, GL11.GL_NORMAL_ARRAY))
					throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");

				for (int i = 0, n = GlCalls.maxTextureUnit(source); i <= n; i++) {
					TextureStageState unit = source.textureUnits[i];
					if (unit.texGenMode == 0 && BytecodeUtil.contains(unit.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY))
						throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
				}
			}
			
			GlCommandQueue queue = source.contextInfo;
			// mode, count and type as ints plus the long offset: 4+4+4+8 = 20 bytes.
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_DRAW_ELEMENTS, 20);
			buffer.putInt(mode);
			buffer.putInt(count);
			buffer.putInt(type);
			buffer.putLong(indices_buffer_offset);
			GlCommandQueue.submit(queue);
		}
	}

	public static void clearColor(float r, float g, float b, float a) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glClearColor within glBegin..glEnd");
			return;
		}
		// Queued on every valid call; the clear color is not mirrored locally.
		GlCalls.emit(source.contextInfo, GlEnums.GL11_CLEAR_COLOR, r, g, b, a);
	}

	/**
	 * Degenerate extents are rejected before any matrix change, and the message names every equal
	 * pair. Example: left=right and zNear=zFar gives "invalid parameters: left=right zNear=zFar".
	 */
	public static void ortho(double left, double right, double bottom, double top, double zNear, double zFar) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glOrtho within glBegin..glEnd");
			return;
		}
		if (left == right || bottom == top || zNear == zFar) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE,
			                    "invalid parameters:" + (left == right ? " left=right" : "") + (bottom == top ? " bottom=top" : "") + (zNear == zFar ? " zNear=zFar" : ""));
			return;
		}
		GlCalls.orthoMatrix(GlCalls.matrixOf(source), left, right, bottom, top, zNear, zFar);
		if (source.mipmapLevel != 0) {
			GlCommandQueue queue = source.contextInfo;
			// During list compilation the six doubles are sent as given, 6*8 = 48 bytes.
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_ORTHO, 48);
			buffer.putDouble(left);
			buffer.putDouble(right);
			buffer.putDouble(bottom);
			buffer.putDouble(top);
			buffer.putDouble(zNear);
			buffer.putDouble(zFar);
			GlCommandQueue.submit(queue);
		}
	}

	/**
	 * Name 0 is ignored. On each texture unit up to maxTextureUnit, the binding field holding this
	 * name (the same per-target fields bindTexture uses) is reset to 0, so a later bindTexture
	 * compares against 0 and queues the bind.
	 */
	public static void deleteTextures(int texture) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glDeleteTextures within glBegin..glEnd");
			return;
		}
		if (texture == 0)
			return;
		for (int i = 0, n = GlCalls.maxTextureUnit(source); i <= n; i++) {
			TextureStageState unit = source.textureUnits[i];
			if (unit.stride == texture)
				unit.stride = 0;
			else if (unit.textureUnit == texture)
				unit.textureUnit = 0;
			else if (unit.envMode == texture)
				unit.envMode = 0;
			else if (unit.combineOp == texture)
				unit.combineOp = 0;
		}
		// Unlike bindTexture, no attribute-save flags are marked, and the assert expects
		// attribStack to be null.
		assert source.attribStack == null;
		GlCalls.emit(source.contextInfo, GlEnums.GL11_DELETE_TEXTURES, texture);
	}

	/**
	 * isValidTexParameter covers the glBegin..glEnd rule, the target and the pname/param pair
	 * before queuing.
	 */
	public static void texParameteri(int target, int pname, int param) {
		VertexSource source = GlCalls.currentContext();
		if (isValidTexParameter(source, target, pname, param))
			GlCalls.emit(source.contextInfo, GlEnums.GL11_TEX_PARAMETER_I, target, pname, param);
	}

	public static void depthFunc(int func) {
		VertexSource source = GlCalls.currentContext();
		// GL_NEVER..GL_ALWAYS is one contiguous range, so a single range test validates func; this
		// enum check runs before the glBegin..glEnd check.
		if (func < GL11.GL_NEVER || func > GL11.GL_ALWAYS) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid func for glDepthFunc: %d", func);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glDepthFunc within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_DEPTH_FUNC, func);
	}

	/**
	 * For GL_FOG_DENSITY the float is floored before validation, so any negative density fails.
	 * Example: -0.25 floors to -1 and is rejected, where rounding would give 0 and pass. Other
	 * pnames are rounded, so a mode passed as a float compares as the nearest int. The command
	 * carries the original float.
	 */
	public static void fogParam(int pname, float param) {
		VertexSource source = GlCalls.currentContext();
		if (isValidFog(source, pname, pname == GL11.GL_FOG_DENSITY ? (int)Math.floor(param) : Math.round(param))) {
			GlCommandQueue queue = source.contextInfo;
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_FOG_F, 8);
			buffer.putInt(pname);
			buffer.putFloat(param);
			GlCommandQueue.submit(queue);
		}
	}

	/**
	 * Same validation as fogParam, with the int param queued as is.
	 */
	public static void fogi(int pname, int param) {
		VertexSource source = GlCalls.currentContext();
		if (isValidFog(source, pname, param))
			GlCalls.emit(source.contextInfo, GlEnums.GL11_FOG_I, pname, param);
	}

	/**
	 * Four floats are required even for scalar pnames. Those pnames go through fogParam with the
	 * element at absolute index 0.
	 */
	public static void fog(int pname, FloatBuffer params) {
		if (params.remaining() < 4)
			throw new IllegalArgumentException();
		if (pname != GL11.GL_FOG_COLOR) {
			fogParam(pname, params.get(0));
			return;
		}
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glFog within glBegin..glEnd");
			return;
		}
		// For GL_FOG_COLOR the four floats are read relative to the position and the position is
		// then restored, so the caller's buffer is left as it was; pname plus 4 floats is 20
		// bytes.
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_FOG, 20);
		buffer.putInt(pname);
		int position = params.position();
		for (int i = 0; i < 4; i++)
			buffer.putFloat(params.get());
		params.position(position);
		GlCommandQueue.submit(queue);
	}

	/**
	 * Passed straight through with no argument or glBegin..glEnd check, like blendFunc and
	 * shadeModel below.
	 */
	public static void pixelStorei(int pname, int param) {
		VertexSource source = GlCalls.currentContext();
		GlCalls.emit(source.contextInfo, GlEnums.GL11_PIXEL_STORE_I, pname, param);
	}

	public static void blendFunc(int src, int dst) {
		VertexSource source = GlCalls.currentContext();
		GlCalls.emit(source.contextInfo, GlEnums.GL11_BLEND_FUNC, src, dst);
	}

	public static void shadeModel(int mode) {
		VertexSource source = GlCalls.currentContext();
		GlCalls.emit(source.contextInfo, GlEnums.GL11_SHADE_MODEL, mode);
	}

	/**
	 * Names not registered through genLists are ignored without an error. Outside compilation,
	 * list capture is switched on first; the call is then queued and the list is run against the
	 * context by GlCalls.executeList.
	 */
	public static void callList(int list) {
		VertexSource source = GlCalls.currentContext();
		DisplayList displayList = (DisplayList)AsmUtil.get(source.intMap, list);
		if (displayList != null) {
			if (source.mipmapLevel == 0)
				GlCalls.setListCapture(source, true);
			GlCalls.emit(source.contextInfo, GlEnums.GL11_CALL_LIST, list);
			GlCalls.executeList(displayList, source);
		}
	}

	/**
	 * Checks run in order: size, level, border, then the glBegin..glEnd rule, each reporting its
	 * own error before the target is looked at.
	 */
	public static void texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer pixels) {
		VertexSource source = GlCalls.currentContext();
		if (width < 0 || height < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "negative glTexImage2D width/height");
			return;
		}
		if (level < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "negative glTexImage2D level");
			return;
		}
		if (border != 0 && border != 1) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid glTexImage2D border");
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glTexImage2D within glBegin..glEnd");
			return;
		}

		// Only the 2D and proxy 2D targets produce a command. Cube map faces are checked for a
		// square size and then, like the listed numeric targets, reach the unhandled message below
		// without an error flag.
		switch (target) {
		case GL11.GL_TEXTURE_2D:
		case GL11.GL_PROXY_TEXTURE_2D: {
			GlCommandQueue queue = source.contextInfo;
			// 9 ints (36 bytes) plus 4 bytes per remaining pixel int. Example: a 16x16 image in
			// 256 ints gives 1024 pixel bytes and a 1060-byte command.
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_TEX_IMAGE_2D, 36+(pixels == null ? 0 : pixels.remaining()<<2));
			buffer.putInt(target);
			buffer.putInt(level);
			buffer.putInt(internalFormat);
			buffer.putInt(width);
			buffer.putInt(height);
			buffer.putInt(border);
			buffer.putInt(format);
			buffer.putInt(type);
			// The length field is -1 for null pixels, while an empty buffer sends 0.
			buffer.putInt(pixels == null ? -1 : pixels.remaining()<<2);
			// Absolute gets copy from position to limit without moving the caller's position.
			if (pixels != null)
				for (int i = pixels.position(), n = i+pixels.remaining(); i < n; i++)
					buffer.putInt(pixels.get(i));
			GlCommandQueue.submit(queue);
			return;
		}
		case 34037:
		case 34039:
		case 34075:
		case 35864:
		case 35865:
			break;
		case GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_X:
		case GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_X:
		case GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_Y:
		case GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y:
		case GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_Z:
		case GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z:
			if (width != height) {
				GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "non-square 2d cube map texture for glTexImage2D");
				return;
			}
			break;
		default:
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid target for glTexImage2D: %d", target);
			return;
		}
		System.out.printf("unhandled GL11.glTexImage2D target: %x (%s)%n", target, Arrays.toString(GlCalls.enumNames(target)));
	}

	/**
	 * Records the client vertex array for drawArrays and queues nothing. Fields: vertexBuffer the
	 * buffer, renderMode the start byte, fogCoordSource the size, cullState the componentSizes
	 * index, hintState the stride; cullFace 0 marks client memory. drawArrays passes them to
	 * addBufferRange in that order.
	 */
	public static void vertexPointer(int size, int type, int stride, ByteBuffer pointer) {
		VertexSource source = GlCalls.currentContext();
		if (source.sampleCount != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glVertexPointer while a VAO is bound");
			return;
		}
		if (isValidVertexPointer(source, size, type, stride)) {
			if (source.arrayBinding != 0)
				throw new UnsupportedOperationException();
			source.vertexBuffer = pointer;
			source.renderMode = pointer.position();
			source.fogCoordSource = (byte)size;
			source.cullState = (byte)(type-GL11.GL_BYTE);
			source.hintState = stride;
			source.cullFace = 0;
		}
	}

	/**
	 * Offset form for a bound array buffer. Outside a VAO, cullFace takes arrayBinding so
	 * drawArrays does not copy the vertex array; the rest follows texCoordPointerOffset.
	 */
	public static void vertexPointerOffset(int size, int type, int stride, long offset) {
		VertexSource source = GlCalls.currentContext();
		if (source.sampleCount != 0 && source.arrayBinding == 0 && offset != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glVertexPointer while a VAO is bound");
			return;
		}
		if (isValidVertexPointer(source, size, type, stride)) {
			if (source.arrayBinding != 0) {
				if (source.sampleCount == 0)
					source.cullFace = source.arrayBinding;
				if (offset < 0 || offset > Integer.MAX_VALUE)
					throw new IllegalArgumentException("oob offset: " + offset);
				GlCalls.emit(source.contextInfo, GlEnums.GL11_VERTEX_POINTER_OFFSET, size, type, stride, (int)offset);
			} else
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * colorDirty is set on every call, even when the color is unchanged. r, g, b, a are kept in
	 * colorScale, pointSize, alphaValue and lineWidth, and queued only on a change or during
	 * compilation. Example: color4f(1,1,1,1) twice outside a list queues once, and a NaN component
	 * always queues since NaN never compares equal.
	 */
	public static void color4f(float r, float g, float b, float a) {
		VertexSource source = GlCalls.currentContext();
		if (source.attribStack != null)
			source.attribStack.colorDirty = true;
		
		if (r != source.colorScale || g != source.pointSize || b != source.alphaValue || a != source.lineWidth || source.mipmapLevel != 0) {
			source.colorScale = r;
			source.pointSize = g;
			source.alphaValue = b;
			source.lineWidth = a;
			GlCalls.emit(source.contextInfo, GlEnums.GL11_COLOR_4F, r, g, b, a);
		}
	}

	/**
	 * Each name in [list, list+range) is dropped from intMap, and the command is queued only if at
	 * least one was registered, so deleting unknown names or a range of 0 is a silent no-op.
	 */
	public static void deleteLists(int list, int range) {
		VertexSource source = GlCalls.currentContext();
		if (range < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "negative range");
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glGenLists within glBegin..glEnd");
			return;
		}
		if (range > 0) {
			boolean any = false;
			for (int i = list, n = list+range; i < n; i++)
				any |= AsmUtil.remove(source.intMap, i) != null;
			if (!any)
				return;
			GlCalls.emit(source.contextInfo, GlEnums.GL11_DELETE_LISTS, list, range);
		}
	}

	public static void disableClientState(int array) {
		VertexSource source = GlCalls.currentContext();
		// Mirrors enableClientState; the command goes out only when isValidClientState reports the
		// set changed.
		if (isValidClientState(source, array, false))
			GlCalls.emit(source.contextInfo, GlEnums.GL11_DISABLE_CLIENT_STATE, array);
	}

	public static void enable(int cap) {
		// Both enable and disable share setCapability, which validates cap and decides whether
		// anything is queued.
		setCapability(cap, true);
	}

	public static void disable(int cap) {
		setCapability(cap, false);
	}

	/**
	 * Records the client color array: selectBuffer the buffer, feedbackSize the start byte,
	 * vertexArrayState the size, pixelStoreState the componentSizes index, scissorX the stride;
	 * drawBuffer 0 marks client memory for drawArrays.
	 */
	public static void colorPointer(int size, int type, int stride, ByteBuffer pointer) {
		VertexSource source = GlCalls.currentContext();
		if (source.sampleCount != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glColorPointer while a VAO is bound");
			return;
		}
		if (isValidColorPointer(source, size, type, stride)) {
			if (source.arrayBinding != 0)
				throw new UnsupportedOperationException();
			source.selectBuffer = pointer;
			source.feedbackSize = pointer.position();
			source.vertexArrayState = (byte)size;
			source.pixelStoreState = (byte)(type-GL11.GL_BYTE);
			source.scissorX = stride;
			source.drawBuffer = 0;
		}
	}

	/**
	 * Offset form for a bound array buffer. Outside a VAO, drawBuffer takes arrayBinding so
	 * drawArrays skips copying the colors.
	 */
	public static void colorPointerOffset(int size, int type, int stride, long offset) {
		VertexSource source = GlCalls.currentContext();

		if (source.sampleCount != 0 && source.arrayBinding == 0 && offset != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glColorPointer while a VAO is bound");
			return;
		}
		if (isValidColorPointer(source, size, type, stride)) {
			if (source.arrayBinding != 0) {
				if (source.sampleCount == 0)
					source.drawBuffer = source.arrayBinding;
				if (offset < 0 || offset > Integer.MAX_VALUE)
					throw new IllegalArgumentException("oob offset: " + offset);
				GlCalls.emit(source.contextInfo, GlEnums.GL11_COLOR_POINTER_OFFSET, size, type, stride, (int)offset);
			} else
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Always targets unit GL_TEXTURE0 and its attribute flags at index 0, whatever unit is active.
	 * s and t go to scale and rotation, and the third and fourth components, kept in lodBias and
	 * alphaScale, are reset to 0 and 1, so a prior nonzero value there also forces a queue.
	 */
	public static void texCoord2f(float s, float t) {
		VertexSource source = GlCalls.currentContext();
		TextureStageState unit = GlCalls.textureUnitAt(source, GL13.GL_TEXTURE0);
		if (source.attribStack != null)
			GlCalls.flagsFor(source.attribStack, 0).texCoord = true;
		
		if (s != unit.scale || t != unit.rotation || unit.lodBias != 0f || unit.alphaScale != 1f || source.mipmapLevel != 0) {
			unit.scale = s;
			unit.rotation = t;
			unit.lodBias = 0f;
			unit.alphaScale = 1f;
			GlCalls.emit(source.contextInfo, GlEnums.GL11_TEX_COORD_2F, s, t);
		}
	}

	public static void alphaFunc(int func, float ref) {
		VertexSource source = GlCalls.currentContext();
		// func must fall in the contiguous GL_NEVER..GL_ALWAYS range; the command is func plus the
		// float reference, 8 bytes.
		if (func < GL11.GL_NEVER || func > GL11.GL_ALWAYS) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid func for glAlphaFunc: %d", func);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glAlphaFunc within glBegin..glEnd");
			return;
		}
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_ALPHA_FUNC, 8);
		buffer.putInt(func);
		buffer.putFloat(ref);
		GlCommandQueue.submit(queue);
	}

	/**
	 * No glBegin..glEnd or pname check. Four floats are required and copied relative to the
	 * position, which is restored: pname plus 4 floats, 20 bytes.
	 */
	public static void lightModel(int pname, FloatBuffer params) {
		if (params.remaining() < 4)
			throw new IllegalArgumentException();
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_LIGHT_MODEL, 20);
		buffer.putInt(pname);
		int position = params.position();
		for (int i = 0; i < 4; i++)
			buffer.putFloat(params.get());
		params.position(position);
		GlCommandQueue.submit(queue);
	}

	/**
	 * Outside compilation, list capture is switched off first, as in begin. The light, pname and
	 * four floats make 24 bytes, and the caller's position is restored.
	 */
	public static void light(int light, int pname, FloatBuffer params) {
		if (params.remaining() < 4)
			throw new IllegalArgumentException();
		VertexSource source = GlCalls.currentContext();
		if (source.mipmapLevel == 0)
			GlCalls.setListCapture(source, false);
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_LIGHT, 24);
		buffer.putInt(light);
		buffer.putInt(pname);
		int position = params.position();
		for (int i = 0; i < 4; i++)
			buffer.putFloat(params.get());
		params.position(position);
		GlCommandQueue.submit(queue);
	}

	/**
	 * Depth 1 counts as empty, so the bottom matrix is never popped. Example: at depth 2 one pop
	 * brings the depth to 1 and the next reports GL_STACK_UNDERFLOW; a command is queued only
	 * during compilation.
	 */
	public static void popMatrix() {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glPopMatrix within glBegin..glEnd");
			return;
		}
		MatrixStack matrix = GlCalls.matrixOf(source);
		if (GlCalls.currentDepth(matrix) <= 1) {
			GlCalls.reportError(source, GL11.GL_STACK_UNDERFLOW, "glPopMatrix empties the stack");
			return;
		}
		GlCalls.popStack(matrix);
		if (source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_POP_MATRIX);
	}

	public static void clear(int mask) {
		VertexSource source = GlCalls.currentContext();
		// Any bit outside the color, depth, accum and stencil buffer bits is GL_INVALID_VALUE; a
		// mask of 0 passes and is queued.
		if ((mask & ~(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ACCUM_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT)) != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid mask for glClear: %d", mask);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glClear within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_CLEAR, mask);
	}

	/**
	 * No validation or glBegin..glEnd check. Target, pname and four floats are 24 bytes, with the
	 * caller's position restored.
	 */
	public static void texEnv(int target, int pname, FloatBuffer params) {
		if (params.remaining() < 4)
			throw new IllegalArgumentException();
		VertexSource source = GlCalls.currentContext();
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_TEX_ENV, 24);
		buffer.putInt(target);
		buffer.putInt(pname);
		int position = params.position();
		for (int i = 0; i < 4; i++)
			buffer.putFloat(params.get());
		params.position(position);
		GlCommandQueue.submit(queue);
	}

	/**
	 * Blocks for the first name of a consecutive block. Example: range 3 answered with 10
	 * registers 10, 11 and 12 with empty DisplayList entries, which newList and callList then
	 * accept. A reply of 0 registers nothing and is returned as is.
	 */
	public static int genLists(int range) {
		VertexSource source = GlCalls.currentContext();
		if (range < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "negative range");
			return 0;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glGenLists within glBegin..glEnd");
			return 0;
		}
		if (range > 0) {
			GlCommandQueue queue = source.contextInfo;
			GlCalls.beginCommand(queue, GlEnums.GL11_GEN_LISTS, 8).putInt(range);
			Integer firstName = (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
			int first = firstName;
			if (first != 0)
				for (int i = first, n = first+range; i < n; i++) {
					DisplayList list = (DisplayList)AsmUtil.put(source.intMap, i, new DisplayList());
					assert list == null;
				}
			return first;
		}
		return 0;
	}

	/**
	 * As in translate, the local matrix is rotated first, and the call is queued only during list
	 * compilation.
	 */
	public static void rotate(float angle, float x, float y, float z) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glRotate within glBegin..glEnd");
			return;
		}
		GlCalls.rotateMatrix(GlCalls.matrixOf(source), angle, x, y, z);
		if (source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_ROTATE_F, angle, x, y, z);
	}

	public static void cullFace(int mode) {
		VertexSource source = GlCalls.currentContext();
		// Only GL_FRONT, GL_BACK and GL_FRONT_AND_BACK are accepted; the enum check runs before
		// the glBegin..glEnd check.
		if (mode != GL11.GL_FRONT && mode != GL11.GL_BACK && mode != GL11.GL_FRONT_AND_BACK) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glCullFace: %d", mode);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glCullFace within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_CULL_FACE, mode);
	}

	/**
	 * Queued with no validation and no glBegin..glEnd check.
	 */
	public static void lineWidth(float width) {
		VertexSource source = GlCalls.currentContext();
		GlCalls.emit(source.contextInfo, GlEnums.GL11_LINE_WIDTH, width);
	}

	/**
	 * No validation; eight ints, 32 bytes.
	 */
	public static void copyTexSubImage2D(int target, int level, int xOffset, int yOffset, int x, int y, int width, int height) {
		VertexSource source = GlCalls.currentContext();
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_COPY_TEX_SUB_IMAGE_2D, 32);
		buffer.putInt(target);
		buffer.putInt(level);
		buffer.putInt(xOffset);
		buffer.putInt(yOffset);
		buffer.putInt(x);
		buffer.putInt(y);
		buffer.putInt(width);
		buffer.putInt(height);
		GlCommandQueue.submit(queue);
	}

	/**
	 * Same layout as texImage2D's command, with offsets in place of internalFormat and border, but
	 * with no argument or glBegin..glEnd checks.
	 */
	public static void texSubImage2D(int target, int level, int xOffset, int yOffset, int width, int height, int format, int type, IntBuffer pixels) {
		VertexSource source = GlCalls.currentContext();
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_TEX_SUB_IMAGE_2D, 36+(pixels == null ? 0 : pixels.remaining()<<2));
		buffer.putInt(target);
		buffer.putInt(level);
		buffer.putInt(xOffset);
		buffer.putInt(yOffset);
		buffer.putInt(width);
		buffer.putInt(height);
		buffer.putInt(format);
		buffer.putInt(type);
		// As in texImage2D, -1 marks null pixels.
		buffer.putInt(pixels == null ? -1 : pixels.remaining()<<2);
		if (pixels != null)
			for (int i = pixels.position(), n = i+pixels.remaining(); i < n; i++)
				buffer.putInt(pixels.get(i));
		GlCommandQueue.submit(queue);
	}

	/**
	 * Validation is inline because normals have no size argument; drawArrays uses 3. Fields:
	 * indexBuffer the buffer, readBuffer the start byte, clipState the componentSizes index,
	 * arrayBufferBinding the stride; bufferBinding 0 marks client memory.
	 */
	public static void normalPointer(int type, int stride, ByteBuffer pointer) {
		VertexSource source = GlCalls.currentContext();
		if (source.sampleCount != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glNormalPointer while a VAO is bound");
			return;
		}
		boolean isValid = true;
		// Only the first failing check is reported: a bad type hides a negative stride.
		if (type != GL11.GL_BYTE && type != GL11.GL_SHORT && type != GL11.GL_INT && type != GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid type for glNormalPointer: %d", type);
			isValid = false;
		} else if (stride < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid stride for glNormalPointer: %d", stride);
			isValid = false;
		}
		if (isValid) {
			if (source.arrayBinding != 0)
				throw new UnsupportedOperationException();
			source.indexBuffer = pointer;
			source.readBuffer = pointer.position();
			source.clipState = (byte)(type-GL11.GL_BYTE);
			source.arrayBufferBinding = stride;
			source.bufferBinding = 0;
		}
	}

	/**
	 * face, mode and then the glBegin..glEnd rule are checked in that order, and each failure
	 * returns at once.
	 */
	public static void polygonMode(int face, int mode) {
		VertexSource source = GlCalls.currentContext();
		if (face != GL11.GL_FRONT && face != GL11.GL_BACK && face != GL11.GL_FRONT_AND_BACK) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid face for glPolygonMode: %d", face);
			return;
		}
		if (mode != GL11.GL_POINT && mode != GL11.GL_LINE && mode != GL11.GL_FILL) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glPolygonMode: %d", mode);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glPolygonMode within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_POLYGON_MODE, face, mode);
	}

	/**
	 * Blocks for the image. The returned IntBuffer is put into pixels starting at its position,
	 * and the position is then restored, so the caller sees the data from its original position. A
	 * reply longer than remaining() makes put throw BufferOverflowException.
	 */
	public static void getTexImage(int target, int level, int format, int type, IntBuffer pixels) {
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_GET_TEX_IMAGE, 24);
		buffer.putInt(target);
		buffer.putInt(level);
		buffer.putInt(format);
		buffer.putInt(type);
		buffer.putInt(pixels.remaining());
		int position = pixels.position();
		pixels.put((IntBuffer)GlCalls.awaitResult(GlCalls.submitForResult(queue)));
		pixels.position(position);
	}

	public static void matrixMode(int mode) {
		VertexSource source = GlCalls.currentContext();
		// GL_MODELVIEW..GL_TEXTURE is one contiguous range, and GL_COLOR is the only value
		// accepted outside it.
		if (!(mode >= GL11.GL_MODELVIEW && mode <= GL11.GL_TEXTURE || mode == GL11.GL_COLOR)) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glMatrixMode: %d", mode);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glMatrixMode within glBegin..glEnd");
			return;
		}
		GlCalls.setMatrixMode(source, mode);
		if (source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_MATRIX_MODE, mode);
	}

	/**
	 * The float is rounded to an int only for validation, so an enum passed as a float with a
	 * small fractional error still matches. The command carries the original float, 12 bytes in
	 * total.
	 */
	public static void texParameterf(int target, int pname, float param) {
		VertexSource source = GlCalls.currentContext();
		if (isValidTexParameter(source, target, pname, Math.round(param))) {
			GlCommandQueue queue = source.contextInfo;
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_TEX_PARAMETER_F, 12);
			buffer.putInt(target);
			buffer.putInt(pname);
			buffer.putFloat(param);
			GlCommandQueue.submit(queue);
		}
	}

	/**
	 * The converter turns the glGet result into an Integer, which is unboxed here.
	 */
	public static int getInteger(int pname) {
		return (Integer)GlCalls.glGet(ValueFactory.toInteger, pname, null);
	}

	public static void loadIdentity() {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glLoadIdentity within glBegin..glEnd");
			return;
		}
		// The local matrix is reset; as with the other matrix calls, a command is queued only
		// during list compilation.
		GlCalls.loadIdentity(GlCalls.matrixOf(source));
		if (source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_LOAD_IDENTITY);
	}

	/**
	 * Unlike viewport, no unchanged-value check: every valid call is queued.
	 */
	public static void scissor(int x, int y, int width, int height) {
		VertexSource source = GlCalls.currentContext();
		if (width < 0 || height < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "negative width/height for glScissor: %d/%d", width, height);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glScissor within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_SCISSOR, x, y, width, height);
	}

	public static void viewport(int x, int y, int width, int height) {
		VertexSource source = GlCalls.currentContext();
		if (width < 0 || height < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "negative width/height for glViewport: %d/%d", width, height);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glViewport within glBegin..glEnd");
			return;
		}
		// Queued only when a value changed or during compilation, and viewportDirty is set only in
		// that case, unlike color4f, which marks on every call.
		if (x != source.viewportX || y != source.viewportY || width != source.viewportWidth || height != source.viewportHeight || source.mipmapLevel != 0) {
			if (source.attribStack != null)
				source.attribStack.viewportDirty = true;
			source.viewportX = x;
			source.viewportY = y;
			source.viewportWidth = width;
			source.viewportHeight = height;
			GlCalls.emit(source.contextInfo, GlEnums.GL11_VIEWPORT, x, y, width, height);
		}
	}

	/**
	 * glGet fills params through the float-buffer converter; getIntegerv below does the same with
	 * ints.
	 */
	public static void getFloatv(int pname, FloatBuffer params) {
		GlCalls.glGet(ValueFactory.toFloatBuffer, pname, params);
	}

	/**
	 * Queued with no validation and no glBegin..glEnd check.
	 */
	public static void colorMaterial(int face, int mode) {
		VertexSource source = GlCalls.currentContext();
		GlCalls.emit(source.contextInfo, GlEnums.GL11_COLOR_MATERIAL, face, mode);
	}

	public static void getIntegerv(int pname, IntBuffer params) {
		GlCalls.glGet(ValueFactory.toIntBuffer, pname, params);
	}

	public static void logicOp(int opcode) {
		VertexSource source = GlCalls.currentContext();
		// GL_CLEAR..GL_SET is one contiguous range of opcodes.
		if (opcode < GL11.GL_CLEAR || opcode > GL11.GL_SET) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid opcode for glLogicOp: %d", opcode);
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glLogicOp within glBegin..glEnd");
			return;
		}
		GlCalls.emit(source.contextInfo, GlEnums.GL11_LOGIC_OP, opcode);
	}

	public static void multMatrixf(FloatBuffer values) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glMultMatrix within glBegin..glEnd");
			return;
		}
		if (values.remaining() < 16)
			throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
		// matrixData is a shared scratch array on the context; the 16 floats are widened into it
		// before the local multiply.
		double[] data = source.matrixData;
		int position = values.position();
		for (int i = 0; i < 16; i++)
			data[i] = values.get();
		// Restoring the position keeps the caller's buffer unchanged and lets the list command
		// below read the same 16 floats again.
		values.position(position);
		GlCalls.multiplyMatrix(GlCalls.matrixOf(source), data);
		if (source.mipmapLevel != 0) {
			GlCommandQueue queue = source.contextInfo;
			// The list command carries the floats as given, 16*4 = 64 bytes.
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_MULT_MATRIX_F, 64);
			for (int i = 0; i < 16; i++)
				buffer.putFloat(values.get());
			values.position(position);
			GlCommandQueue.submit(queue);
		}
	}

	public static void multMatrixd(DoubleBuffer values) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glMultMatrix within glBegin..glEnd");
			return;
		}
		if (values.remaining() < 16)
			throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
		double[] data = source.matrixData;
		int position = values.position();
		// The bulk get fills the whole matrixData array, and the position is restored before the
		// local multiply and the reread.
		values.get(data);
		values.position(position);
		GlCalls.multiplyMatrix(GlCalls.matrixOf(source), data);
		if (source.mipmapLevel != 0) {
			GlCommandQueue queue = source.contextInfo;
			ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_MULT_MATRIX_D, 128);
			for (int i = 0; i < 16; i++)
				buffer.putDouble(values.get());
			values.position(position);
			GlCommandQueue.submit(queue);
		}
	}

	public static void texEnvi(int target, int pname, int param) {
		VertexSource source = GlCalls.currentContext();
		// Queued with no validation and no glBegin..glEnd check.
		GlCalls.emit(source.contextInfo, GlEnums.GL11_TEX_ENV_I, target, pname, param);
	}

	/**
	 * normalDirty is set on every call; normalX, normalY and normalZ are compared, and the call is
	 * queued only on a change or during compilation.
	 */
	public static void normal3f(float x, float y, float z) {
		VertexSource source = GlCalls.currentContext();
		if (source.attribStack != null)
			source.attribStack.normalDirty = true;
		
		if (x != source.normalX || y != source.normalY || z != source.normalZ || source.mipmapLevel != 0) {
			source.normalX = x;
			source.normalY = y;
			source.normalZ = z;
			GlCalls.emit(source.contextInfo, GlEnums.GL11_NORMAL_3F, x, y, z);
		}
	}

	/**
	 * Vendor, renderer and version come from the context's cached GL info without queuing.
	 * Extensions and the other listed name block on the queue, and any other name reports
	 * GL_INVALID_ENUM and returns null.
	 */
	public static String getString(int name) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glGetString within glBegin..glEnd");
			return null;
		}
		switch (name) {
		case GL11.GL_VENDOR:
			return GlCalls.getGlInfo(source).vendor;
		case GL11.GL_RENDERER:
			return GlCalls.getGlInfo(source).renderer;
		case GL11.GL_VERSION:
			return GlCalls.getGlInfo(source).version;
		case GL11.GL_EXTENSIONS:
		case 35724: {
			// queried from the driver
			GlCommandQueue queue = source.contextInfo;
			GlCalls.beginCommand(queue, GlEnums.GL11_GET_STRING, 8).putInt(name);
			return (String)GlCalls.awaitResult(GlCalls.submitForResult(queue));
		}
		default:
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid name for glGetString: %d", name);
			return null;
		}
	}

	/**
	 * Returns one code per call: first the context's own errorFlag, then the shared
	 * GlStateFlags.DEFAULT code. Each is cleared once returned, so two pending errors need two
	 * calls.
	 */
	public static int getError() {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glGetError within glBegin..glEnd");
			return 0;
		}
		int errorCode = source.errorFlag;
		if (errorCode != 0) {
			source.errorFlag = GL11.GL_NO_ERROR;
			return errorCode;
		}
		errorCode = GlStateFlags.DEFAULT.errorCode;
		if (errorCode != GL11.GL_NO_ERROR) {
			GlStateFlags.DEFAULT.errorCode = GL11.GL_NO_ERROR;
			return errorCode;
		}
		return GL11.GL_NO_ERROR;
	}

	/**
	 * The list must be nonzero and already registered by genLists, and no other list may be
	 * compiling. mipmapLevel then holds the name, and dirtyFlag is true for GL_COMPILE only, false
	 * for GL_COMPILE_AND_EXECUTE.
	 */
	public static void newList(int list, int mode) {
		VertexSource source = GlCalls.currentContext();
		if (list == 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid display list specified");
			return;
		}
		if (mode != GL11.GL_COMPILE && mode != GL11.GL_COMPILE_AND_EXECUTE) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid mode for glNewList: %d", mode);
			return;
		}
		if (source.mipmapLevel != 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glNewList while already compiling a display list");
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glNewList within glBegin..glEnd");
			return;
		}
		if (!AsmUtil.containsKey(source.intMap, list)) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "unknown list for glNewList: %d", list);
			return;
		}
		source.mipmapLevel = list;
		source.dirtyFlag = mode == GL11.GL_COMPILE;

		GlCalls.beginListCompile(source);
		GlCalls.setListCapture(source, true);
		GlCalls.emit(source.contextInfo, GlEnums.GL11_NEW_LIST, list, mode);
	}

	/**
	 * The recorded list is finished into its registered DisplayList. mipmapLevel is then cleared
	 * on the context returned by listContext, and the end command goes through that context's
	 * queue.
	 */
	public static void endList() {
		VertexSource source = GlCalls.currentContext();
		if (source.mipmapLevel == 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glEndList while not compiling a display list");
			return;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glEndList within glBegin..glEnd");
			return;
		}
		GlCalls.finishList((DisplayList)AsmUtil.get(source.intMap, source.mipmapLevel), source);
		VertexSource listContext = GlCalls.listContext(source);
		listContext.mipmapLevel = 0;
		GlCalls.emit(listContext.contextInfo, GlEnums.GL11_END_LIST);
	}

	/**
	 * Blocks for the value. There is no validation or glBegin..glEnd check; target, level and
	 * pname are written as ints.
	 */
	public static int glGetTexLevelParameteri(int target, int level, int pname) {
		VertexSource source = GlCalls.currentContext();
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL11_TEX_LEVEL_PARAMETER_I, 16);
		buffer.putInt(target);
		buffer.putInt(level);
		buffer.putInt(pname);
		return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
	}


	// merges the byte range [start, end of last element) of data into ranges; the elements before
	// first go too, as the GL thread draws from first with the pointer at start
	private static List addBufferRange(List ranges, Buffer data, int start, int size, int type, int stride, int first, int count) {
		// Ranges are keyed by buffer identity, so a second array in the same buffer widens the
		// existing range instead of adding another, and interleaved arrays are copied once.
		// Example: a color array at [16,64) joined by a vertex array needing [0,92) leaves one
		// range [0,92).
		if (data == null)
			throw new IllegalStateException();
		ArrayRange range = null;
		if (ranges != null) {
			for (Object object : ranges) {
				ArrayRange r2 = (ArrayRange)object;
				if (r2.buffer == data) {
					range = r2;
					break;
				}
			}
		} else {
			ranges = new ArrayList();
		}
		
		// start and end are byte offsets; the exponent is the log2 of the buffer's element size,
		// used to round end up to a whole element.
		int elementSizeExponent = BufferUtils.getElementSizeExponent(data);
		int elementBytes = size * componentSizes[type];
		// A stride of 0 means the elements are tightly packed.
		if (stride == 0)
			stride = elementBytes;
		int begin = start;
		assert (begin >>> elementSizeExponent) << elementSizeExponent == begin;

		// This is the end of the last element, rounded up to a whole buffer element. Example: 3
		// floats (12 bytes), stride 16, first 2, count 4, position 0 in a ByteBuffer: begin = 0,
		// end = 0 + 12 + 16*5 = 92.
		int end = ((begin + elementBytes + stride*(first+count-1) + (1<<elementSizeExponent) - 1) >>> elementSizeExponent) << elementSizeExponent;
		assert (end >>> elementSizeExponent) << elementSizeExponent == end;
		
		// Reading past the limit throws before anything is recorded; the limit is converted to
		// bytes with the same exponent.
		if (end > data.limit()<<elementSizeExponent)
			throw new IndexOutOfBoundsException();
		if (range == null) {
			range = new ArrayRange();
			range.buffer = data;
			range.start = begin;
			range.end = end;
			ranges.add(range);
		} else {
			if (range.start > begin)
				range.start = begin;
			if (range.end < end)
				range.end = end;
		}
		return ranges;
	}

	/**
	 * Writes one 10-byte descriptor per set mask bit, reading the fields drawArrays passed to
	 * addBufferRange. The offset is relative to the data writeBuffers wrote: the array's start,
	 * plus the sizes of all ranges listed before its buffer, minus its range's start. Example:
	 * ranges [0,92) then [16,64), with a color array starting at 16 in the second: 16 + 92 - 16 =
	 * 92.
	 */
	private static void writeVertexAttributes(VertexSource source, int mask, List ranges, int expectedSize, ByteBuffer converted) {
		int startPos = converted.position();
		do {
			// numberOfTrailingZeros picks the lowest set bit and the xor clears it, so each bit is
			// handled once from low to high; the do-while needs a nonzero mask, which drawArrays
			// has whenever ranges is non-null.
			int index = Integer.numberOfTrailingZeros(mask);
			mask = mask^(1<<index);
			int stride;
			Buffer data;
			byte param1, param2;
			int param3;
			if (index == 0) {
				// The local named stride first holds the array's start byte, then grows by the
				// sizes of earlier ranges in the loop below.
				stride = source.renderMode;
				param1 = source.fogCoordSource;
				param2 = source.cullState;
				param3 = source.hintState;
				data = source.vertexBuffer;
			} else if (index == 1) {
				stride = source.feedbackSize;
				param1 = source.vertexArrayState;
				param2 = source.pixelStoreState;
				param3 = source.scissorX;
				data = source.selectBuffer;
			} else if (index == 2) {
				stride = source.readBuffer;
				param1 = 3;
				param2 = source.clipState;
				param3 = source.arrayBufferBinding;
				data = source.indexBuffer;
			} else {
				TextureStageState unit = source.textureUnits[index-3];
				stride = unit.pointerOffset;
				param1 = unit.rgbOp;
				param2 = unit.alphaOp;
				param3 = unit.texCoordIndex;
				data = unit.pointer;
			}
			assert data != null;
			ArrayRange range = null;
			for (int i = 0; i < ranges.size(); i++) {
				ArrayRange r2 = (ArrayRange)ranges.get(i);
				if (r2.buffer == data) {
					range = (ArrayRange)ranges.get(i);
					break;
				}
				stride += r2.end - r2.start;
			}
			if (range == null)
				throw new IllegalStateException();
			int offset = stride-range.start;
			// Since a range's start is the smallest start of the arrays merged into it, arrays
			// recorded by drawArrays give offsets of 0 or more.
			if (offset < 0)
				throw new UnsupportedOperationException();
			assert offset < range.end;
			converted.putInt(offset);
			converted.put(param1);
			converted.put(param2);
			converted.putInt(param3);
		} while (mask != 0);
		assert converted.position()-startPos == expectedSize;
	}

	/**
	 * Writes the total length, then the ranges in list order; the offsets from
	 * writeVertexAttributes depend on this same order.
	 */
	private static void writeBuffers(List ranges, int totalLength, ByteBuffer converted) {
		converted.putInt(totalLength);
		int pos = converted.position();
		for (Object object : ranges) {
			ArrayRange range = (ArrayRange)object;
			Buffer data = range.buffer;
			if (data instanceof ByteBuffer) {
				ByteBuffer source = (ByteBuffer)data;
				int oldPos = source.position();
				int oldLimit = source.limit();
				// The limit is set before the position, so position(range.start) never runs into
				// the old limit; both are restored so the caller's buffer is unchanged.
				source.limit(range.end);
				source.position(range.start);
				converted.put(source);
				source.position(oldPos);
				source.limit(oldLimit);				
			} else if (data instanceof IntBuffer) {
				IntBuffer source = (IntBuffer)data;
				int oldLimit = source.limit();

				// Absolute gets stop at the limit, so it is widened to capacity for the copy and
				// restored after. Byte offsets shift right by 2 to int indices; for example [8,24)
				// copies ints 2 to 5.
				source.limit(source.capacity());
				for (int i = range.start>>>2, n = range.end>>>2; i < n; i++)
					converted.putInt(source.get(i));
				source.limit(oldLimit);
			} else
				throw new UnsupportedOperationException();
		}
		assert converted.position() - pos == totalLength;
	}

	public static boolean isClientCap(int capName) {
		// GL_VERTEX_ARRAY..GL_EDGE_FLAG_ARRAY is one contiguous range; the two numeric values are
		// the only other caps accepted.
		return capName >= GL11.GL_VERTEX_ARRAY && capName <= GL11.GL_EDGE_FLAG_ARRAY
				|| capName == 33879 || capName == 33886;
	}

	private static boolean isValidVertexPointer(VertexSource source, int size, int type, int stride) {
		boolean isValid = true;
		// Sizes 2 to 4 pass, and GL_BYTE is not among the vertex types; only the first failing
		// check is reported.
		if (size < 2 || size > 4) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid size for glVertexPointer: %d", size);
			isValid = false;
		} else if (type != GL11.GL_SHORT && type != GL11.GL_INT && type != GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid type for glVertexPointer: %d", type);
			isValid = false;
		} else if (stride < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid stride for glVertexPointer: %d", stride);
			isValid = false;
		}
		return isValid;
	}

	private static boolean isValidTexCoordPointer(VertexSource source, int size, int type, int stride) {
		boolean isValid = true;
		// Sizes 1 to 4 pass, and the types are the same as for vertices.
		if (size <= 0 || size > 4) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid size for glTexCoordPointer: %d", size);
			isValid = false;
		} else if (type != GL11.GL_SHORT && type != GL11.GL_INT && type != GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid type for glTexCoordPointer: %d", type);
			isValid = false;
		} else if (stride < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid stride for glTexCoordPointer: %d", stride);
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Also updates the enabled set, marking the attribute stack first when present.
	 * GL_TEXTURE_COORD_ARRAY lives on the client-active texture unit and everything else in the
	 * context's enabledCaps. The result is true only when the BytecodeUtil add or remove call
	 * returns true, and callers queue nothing otherwise.
	 */
	private static boolean isValidClientState(VertexSource source, int capName, boolean enable) {
		if (!isClientCap(capName)) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid cap for gl%sClientState: %d", enable ? "Enable" : "Disable", capName);
			return false;
		}
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "gl%sClientState within glBegin..glEnd", enable ? "Enable" : "Disable");
			return false;
		}
		IntHashSet caps;
		if (capName != GL11.GL_TEXTURE_COORD_ARRAY) {
			if (source.attribStack != null)
				GlCalls.markCap(source.attribStack, capName);
			caps = source.enabledCaps;
		} else {
			if (source.attribStack != null)
				GlCalls.markCap(GlCalls.flagsFor(source.attribStack, GlCalls.unitIndex(source)), capName);
			caps = GlCalls.clientTextureUnit(source).enabledCaps;
		}
		return enable && BytecodeUtil.enable(caps, capName) || !enable && BytecodeUtil.remove(caps, capName);
	}

	private static boolean isValidColorPointer(VertexSource source, int size, int type, int stride) {
		boolean isValid = true;
		if (size != 3 && size != 4) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid size for glColorPointer: %d", size);
			isValid = false;
		} else if (type < GL11.GL_BYTE || type > GL11.GL_FLOAT && type != GL11.GL_DOUBLE) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid type for glColorPointer: %d", type);
			isValid = false;
		} else if (stride < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid stride for glColorPointer: %d", stride);
			isValid = false;
		}
		return isValid;
	}

	private static void setCapability(int capName, boolean enable) {
		VertexSource source = GlCalls.currentContext();
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "%s within glBegin..glEnd", enable ? "glEnable" : "glDisable");
			return;
		}
		// 0: context-wide capability, 1: capability of the active texture unit
		int capGroup;
		switch (capName) {
		// These caps are printed as unhandled and ignored without setting an error flag.
		case 2832:
		case 2848:
		case 2852:
		case 2881:
		case 2882:
		case 2960:
		case 3024:
		case 3057:
		case 3168:
		case 3169:
		case 3170:
		case 3171:
		case 3456:
		case 3472:
		case 3473:
		case 3474:
		case 3475:
		case 3476:
		case 3477:
		case 3478:
		case 3479:
		case 3480:
		case 3504:
		case 3505:
		case 3506:
		case 3507:
		case 3508:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 10753:
		case 10754:
		case 32925:
		case 32926:
		case 32927:
		case 32928:
		case 33346:
		case 33880:
		case 34370:
		case 34371:
		case 34383:
		case 34895:
		case 34913:
		case 35894:
		case 35977:
		case 36281:
		case 36433:
		case 36765:
		case 36766:
		case 37600:
			System.out.printf("unhandled GL11.%s cap: %x (%s)%n", enable ? "glEnable" : "glDisable", capName, Arrays.toString(GlCalls.enumNames(capName)));
			return;
		case GL11.GL_CULL_FACE:
		case GL11.GL_LIGHTING:
		case GL11.GL_COLOR_MATERIAL:
		case GL11.GL_FOG:
		case GL11.GL_DEPTH_TEST:
		case GL11.GL_NORMALIZE:
		case GL11.GL_ALPHA_TEST:
		case GL11.GL_BLEND:
		case GL11.GL_COLOR_LOGIC_OP:
		case GL11.GL_SCISSOR_TEST:
		case GL11.GL_POLYGON_OFFSET_FILL:
		case GL12.GL_RESCALE_NORMAL:
			capGroup = 0;
			break;
		case GL11.GL_TEXTURE_1D:
		case GL11.GL_TEXTURE_2D:
		case GL12.GL_TEXTURE_3D:
		case GL13.GL_TEXTURE_CUBE_MAP:
			capGroup = 1;
			break;
		// These caps throw instead of setting an error flag.
		case 32784:
		case 32785:
		case 32786:
		case 32804:
		case 32814:
		case 32976:
		case 32977:
		case 32978:
			throw new UnsupportedOperationException("ARB_imaging is not supported");
		default:
			// clip planes
			if (capName >= 12288 && capName < 12352) {
				System.out.printf("unhandled GL11.%s cap: %x (%s)%n", enable ? "glEnable" : "glDisable", capName, Arrays.toString(GlCalls.enumNames(capName)));
				return;
			}
			// lights
			if (capName >= 16384 && capName < 16640) {
				capGroup = 0;
				break;
			}
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid cap for %s: %d", enable ? "glEnable" : "glDisable", capName);
			return;
		}
		IntHashSet caps;
		if (capGroup == 0) {
			if (source.attribStack != null)
				GlCalls.markCap(source.attribStack, capName);
			caps = source.enabledCaps;
		} else {
			if (source.attribStack != null)
				GlCalls.markCap(GlCalls.flagsFor(source.attribStack, GlCalls.stateIndex(source)), capName);
			caps = GlCalls.activeTextureUnit(source).enabledCaps;
		}
		// A command is queued only when the BytecodeUtil enable or remove call returns true, or
		// during compilation, so a repeated glEnable outside a list queues once.
		if (enable) {
			if (BytecodeUtil.enable(caps, capName) || source.mipmapLevel != 0)
				GlCalls.emit(source.contextInfo, GlEnums.GL11_ENABLE, capName);
		} else if (BytecodeUtil.remove(caps, capName) || source.mipmapLevel != 0)
			GlCalls.emit(source.contextInfo, GlEnums.GL11_DISABLE, capName);
	}

	/**
	 * Checks run in order: the glBegin..glEnd rule, the target, then the pname/param pair.
	 * Unhandled targets and pnames print a message, set no error and return false, so nothing is
	 * queued.
	 */
	private static boolean isValidTexParameter(VertexSource source, int target, int pname, int param) {
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glTexParameter within glBegin..glEnd");
			return false;
		}
		switch (target) {
		case GL11.GL_TEXTURE_1D:
		case GL11.GL_TEXTURE_2D:
		case GL12.GL_TEXTURE_3D:
		case GL13.GL_TEXTURE_CUBE_MAP:
			break;
		case 34037:
		case 35864:
		case 35866:
		case 36873:
		case 37120:
		case 37122:
			System.out.printf("unhandled GL11.glTexParameter target: %x (%s)%n", target, Arrays.toString(GlCalls.enumNames(target)));
			return false;
		default:
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid target for glTexParameter: %d", target);
			return false;
		}
		switch (pname) {
		case GL11.GL_TEXTURE_MAG_FILTER:
			if (param == GL11.GL_NEAREST || param == GL11.GL_LINEAR)
				return true;
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid param for glTexParameter: %d", param);
			return false;
		case GL11.GL_TEXTURE_MIN_FILTER:
			switch (param) {
			case GL11.GL_NEAREST:
			case GL11.GL_LINEAR:
			case GL11.GL_NEAREST_MIPMAP_NEAREST:
			case GL11.GL_LINEAR_MIPMAP_NEAREST:
			case GL11.GL_NEAREST_MIPMAP_LINEAR:
			case GL11.GL_LINEAR_MIPMAP_LINEAR:
				return true;
			default:
				GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid param for glTexParameter: %d", param);
				return false;
			}
		case GL11.GL_TEXTURE_WRAP_S:
		case GL11.GL_TEXTURE_WRAP_T:
		case GL12.GL_TEXTURE_WRAP_R:
			switch (param) {
			case GL11.GL_CLAMP:
			case GL11.GL_REPEAT:
			case 33069:
			case 33071:
			case 33648:
			case 34627:
				return true;
			default:
				GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid param for glTexParameter: %d", param);
				return false;
			}
		case 32870:
		case 33169:
		case 34891:
		case 34892:
		case 34893:
		case 36418:
		case 36419:
		case 36420:
		case 36421:
		case 37098:
			System.out.printf("unhandled GL11.glTexParameter pname: %x (%s)%n", pname, Arrays.toString(GlCalls.enumNames(pname)));
			return false;
		// These pnames accept any param value.
		case 33082:
		case 33083:
		case 33084:
		case 33085:
		case 34049:
			return true;
		default:
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid pname for glTexParameter: %d", pname);
			return false;
		}
	}

	/**
	 * The glBegin..glEnd rule is checked first. pname must fall in the contiguous
	 * GL_FOG_INDEX..GL_FOG_MODE range or equal the one extra value. Only GL_FOG_MODE and
	 * GL_FOG_DENSITY have their param checked, the mode against GL_LINEAR, GL_EXP and GL_EXP2, and
	 * the density for negative values.
	 */
	private static boolean isValidFog(VertexSource source, int pname, int param) {
		if (source.alphaFuncType != -1) {
			GlCalls.reportError(source, GL11.GL_INVALID_OPERATION, "glFog within glBegin..glEnd");
			return false;
		}
		if (!(pname >= GL11.GL_FOG_INDEX && pname <= GL11.GL_FOG_MODE || pname == 33872)) {
			GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid pname for glFog: %d", pname);
			return false;
		}
		if (pname == GL11.GL_FOG_MODE) {
			if (param != GL11.GL_LINEAR && param != GL11.GL_EXP && param != GL11.GL_EXP2) {
				GlCalls.reportError(source, GL11.GL_INVALID_ENUM, "invalid param for glFog GL_FOG_MODE: %d", param);
				return false;
			}
		} else if (pname == GL11.GL_FOG_DENSITY && param < 0) {
			GlCalls.reportError(source, GL11.GL_INVALID_VALUE, "invalid param for glFog GL_FOG_DENSITY: %d", param);
			return false;
		}
		return true;
	}

}
