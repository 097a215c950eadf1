/*
 * Checks a multi-draw request against the current context, then packs it into one
 * GL14_MULTI_DRAW_ARRAYS command and submits it to the context's queue. blendFuncSeparate forwards
 * its four ints as a GL14_BLEND_FUNC_SEPARATE command. A bad state or mode is reported through
 * GlCalls.reportError and the call returns, while mismatched buffers and client-memory arrays
 * throw.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

@HookAnnotation
public class MultiDrawArrays
{
    public static void multiDrawArrays(int i, IntBuffer intbuffer, IntBuffer intbuffer1)
    {
        VertexSource v;
        // An alphaFuncType other than -1 is treated as being inside glBegin..glEnd.
        if ((v = GlCalls.currentContext()).alphaFuncType != -1)
        {
            GlCalls.reportError(v, 1282, "glMultiDrawArrays within glBegin..glEnd");
            return;
        }
        if (i < 0 || i > 9)
        {
            GlCalls.reportError(v, 1280, "invalid mode for glMultiDrawArrays: %d", new Object[]
                    {
                        Integer.valueOf(i)
                    });
            return;
        }
        // intbuffer holds the firsts and intbuffer1 the counts. Extra counts are allowed; only the
        // first k are used.
        if (intbuffer.remaining() > intbuffer1.remaining())
        {
            throw new IllegalArgumentException("piCount has less remaining elements than piFirst");
        }
        // An empty request does nothing and submits no command.
        if (!intbuffer.hasRemaining())
        {
            return;
        }
        if (v.mipmapLevel == 0)
        {
            GlCalls.setListCapture(v, false);
        }
        if (v.sampleCount == 0)
        {
            if (v.cullFace == 0 && BytecodeUtil.contains(v.enabledCaps, 32884) || v.drawBuffer == 0 && BytecodeUtil.contains(v.enabledCaps, 32886) || v.bufferBinding == 0 && BytecodeUtil.contains(v.enabledCaps, 32885))
            {
                throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
            }
            int maxIndex = GlCalls.maxTextureUnit(v);
            // The bound is inclusive, so unit maxIndex is checked too.
            for (int j = 0; j <= maxIndex; j++)
            {
                TextureStageState mediatextureunitstate;
                if ((mediatextureunitstate = v.textureUnits[j]).texGenMode == 0 && BytecodeUtil.contains(mediatextureunitstate.enabledCaps, 32888))
                {
                    throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
                }
            }

        }
        int k = intbuffer.remaining();
        GlCommandQueue gluqueue;
        // Command layout: mode, count, then count firsts and count counts
        ByteBuffer bytebuffer = GlCalls.beginCommand(gluqueue = v.contextInfo, GlEnums.GL14_MULTI_DRAW_ARRAYS, 8 + (k << 2 << 1));
        bytebuffer.putInt(i);
        bytebuffer.putInt(k);
        int l = intbuffer.position();
        for (int i1 = 0; i1 < k; i1++)
        {
            bytebuffer.putInt(intbuffer.get());
        }

        // Both positions are restored, so the caller's buffers look untouched afterwards.
        intbuffer.position(l);
        int j1 = intbuffer1.position();
        for (int k1 = 0; k1 < k; k1++)
        {
            bytebuffer.putInt(intbuffer1.get());
        }

        intbuffer1.position(j1);
        GlCommandQueue.submit(gluqueue);
    }

    public static void blendFuncSeparate(int i1, int i2, int i3, int i4)
    {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL14_BLEND_FUNC_SEPARATE, i1, i2, i3, i4);
    }
}
