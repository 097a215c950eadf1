/*
 * Validates a glDrawRangeElements call against the current context and queues it as one command.
 * Checks run in a fixed order, and the first failure reports its error code through
 * GlCalls.reportError and returns, so at most one error is raised per call. With count 0
 * everything is still validated but nothing is queued.
 */
package miteren;

import java.nio.ByteBuffer;

public class DrawRangeElements {
    public static void glDrawRangeElements(int mode, int start, int end, int count, int type, long indices_buffer_offset) {
        VertexSource v = GlCalls.currentContext();
        if(v.alphaFuncType != -1) {
            GlCalls.reportError(v, 1282, "glDrawRangeElements within glBegin..glEnd");
            return;
        }
        // Modes 0 through 9 are accepted; anything else reports error 1280.
        if(mode < 0 || mode > 9) {
            GlCalls.reportError(v, 1280, "invalid mode for glDrawRangeElements: %d", Integer.valueOf(mode));
            return;
        }
        // Only these three index type values pass.
        if(type != 5121 && type != 5123 && type != 5125) {
            GlCalls.reportError(v, 1280, "invalid type for glDrawRangeElements: %d", Integer.valueOf(type));
            return;
        }
        if(end < start) {
            GlCalls.reportError(v, 1281, "end < start for glDrawRangeElements: %d - %d", Integer.valueOf(start), Integer.valueOf(end));
            return;
        }
        if(count < 0) {
            GlCalls.reportError(v, 1281, "invalid indices_count for glDrawRangeElements: %d", Integer.valueOf(count));
            return;
        }
        if(indices_buffer_offset < 0L) {
            GlCalls.reportError(v, 1281, "invalid indices_buffer_offset for glDrawRangeElements: %d", Long.valueOf(indices_buffer_offset));
            return;
        }
        if(count > 0) {
            if(v.mipmapLevel == 0) {
                GlCalls.setListCapture(v, false);
            }
            // With sampleCount 0, an enabled array cap whose matching field is 0, for the three
            // fixed caps or for any texture unit up to maxTextureUnit, means data from client
            // memory, and that path throws instead of reporting an error.
            if(v.sampleCount == 0) {
                if(v.cullFace == 0 && BytecodeUtil.contains(v.enabledCaps, 32884) || v.drawBuffer == 0 && BytecodeUtil.contains(v.enabledCaps, 32886) || v.bufferBinding == 0 && BytecodeUtil.contains(v.enabledCaps, 32885))
                    throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                int i = GlCalls.maxTextureUnit(v);
                for(int j = 0; j <= i; j++) {
                    TextureStageState unit = v.textureUnits[j];
                    if(unit.texGenMode == 0 && BytecodeUtil.contains(unit.enabledCaps, 32888))
                        throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                }

            }
            GlCommandQueue queue = v.contextInfo;
            // five ints and one long
            ByteBuffer buffer = GlCalls.beginCommand(queue, GlEnums.GL12_DRAW_RANGE_ELEMENTS, 28);
            // Fields are written in parameter order, 5 × 4 + 8 = 28 bytes, which fills exactly the
            // size reserved by beginCommand before submit.
            buffer.putInt(mode);
            buffer.putInt(start);
            buffer.putInt(end);
            buffer.putInt(count);
            buffer.putInt(type);
            buffer.putLong(indices_buffer_offset);
            GlCommandQueue.submit(queue);
        }
    }
}
