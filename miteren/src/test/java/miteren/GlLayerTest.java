/*
 * Exercises the GL emulation layer without a GL thread. Calls through GLEmulator, BufferOps,
 * ShaderCommands, DisplayAccess and the other hook classes either update the state cached in the
 * current context or push records onto that context's GlCommandQueue. The tests drain that queue
 * themselves. The first int of each record's data indexes GlEnums, and GlThreadLoop.decode turns
 * the data into the target Method and its arguments. A call that returns something carries a
 * result future, which the test completes in place of a GL thread.
 */
package miteren;

import static org.junit.Assert.*;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.PixelFormat;

/**
 * The GL layer without GL: the hook classes on this side, the records they write, and the GL
 * thread loop's decoding and ending. No LWJGL call is made.
 */
public class GlLayerTest
{
    private GlCommandQueue queue;

    @Before
    public void newContext()
    {
        // Each test gets a new InvokeThread.current, and only that thread's context queue is used.
        InvokeThread.current = new InvokeThread(null, null);
        queue = InvokeThread.current.context.contextInfo;
        // Removing the thread-local VertexSource keeps cached caps, matrices and errors from
        // carrying over from an earlier test on the same thread.
        VertexSource.current.remove();
    }

    private List<GlEnums> kinds()
    {
        List<GlEnums> kinds = new ArrayList<GlEnums>();
        // Drains the queue without blocking and maps each record's first int to its GlEnums kind.
        // Some callers use this only to empty the queue.
        for (GlCommandQueue.Record record; (record = queue.records.poll()) != null;)
            kinds.add(GlEnums.values()[record.data.getInt(0)]);
        return kinds;
    }

    private static float[] modelView()
    {
        FloatBuffer matrix = FloatBuffer.allocate(16);
        GLEmulator.getFloatv(GL11.GL_MODELVIEW_MATRIX, matrix);
        return matrix.array();
    }

    /**
     * What a GL thread would answer, by the call's return type.
     */
    private static Object answer(Method method, Object[] args)
    {
        // Fakes a reply by return type. Calls returning int get 1 and calls returning String get
        // "s". Buffer results are allocated with the size given by the last argument, which must
        // then be an Integer. Any other call gets back its last argument if that is a Buffer, and
        // otherwise null.
        Class type = method.getReturnType();
        Object last = args.length > 0 ? args[args.length - 1] : null;
        if (type == int.class)
            return 1;
        if (type == String.class)
            return "s";
        if (type == DisplayMode[].class)
            return new DisplayMode[0];
        if (type == DisplayCreateResult.class)
            return new DisplayCreateResult(null);
        if (type == FloatBuffer.class)
            return FloatBuffer.allocate((Integer) last);
        if (type == IntBuffer.class)
            return IntBuffer.allocate((Integer) last);
        if (type == DoubleBuffer.class)
            return DoubleBuffer.allocate((Integer) last);
        return last instanceof Buffer ? last : null;
    }

    private void answerInBackground()
    {
        // A daemon thread stands in for the GL thread. It blocks on take, decodes each record and
        // completes the result future of any record that has one. An interrupt or any exception
        // ends it silently, and as a daemon it does not keep the JVM alive.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    while (true)
                    {
                        GlCommandQueue.Record record = queue.records.take();
                        Object[] call = GlThreadLoop.decode(record.data);
                        if (record.result != null)
                            record.result.complete(answer((Method) call[0], (Object[]) call[1]));
                    }
                }
                catch (Exception e)
                {
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    @Test
    public void glStateIsCachedErrorsAreKeptAndMatricesAreGls()
    {
        // Each call here is made twice, but only the first of each pair changes cached state.
        // Three records are queued for the six calls.
        GLEmulator.color4f(1, .5f, .25f, .5f);
        GLEmulator.color4f(1, .5f, .25f, .5f);
        GLEmulator.enable(GL11.GL_BLEND);
        GLEmulator.enable(GL11.GL_BLEND);
        GLEmulator.bindTexture(GL11.GL_TEXTURE_2D, 5);
        GLEmulator.bindTexture(GL11.GL_TEXTURE_2D, 5);
        assertEquals(Arrays.asList(GlEnums.GL11_COLOR_4F, GlEnums.GL11_ENABLE, GlEnums.GL11_BIND_TEXTURE), kinds());

        // 0x1234 is not a capability. For this block getError reports only GL_INVALID_ENUM, once,
        // and then returns GL_NO_ERROR.
        GLEmulator.enable(0x1234);
        GLEmulator.begin(GL11.GL_QUADS);
        GLEmulator.translate(1, 0, 0);
        GLEmulator.end();
        assertEquals(GL11.GL_INVALID_ENUM, GLEmulator.getError());
        assertEquals(GL11.GL_NO_ERROR, GLEmulator.getError());
        GLEmulator.begin(GL11.GL_QUADS);
        // pushMatrix between begin and end is reported as GL_INVALID_OPERATION.
        GLEmulator.pushMatrix();
        GLEmulator.end();
        assertEquals(GL11.GL_INVALID_OPERATION, GLEmulator.getError());
        assertEquals(GL11.GL_NO_ERROR, GLEmulator.getError());
        // Drains what the earlier part queued, so that the last check sees only the matrix part.
        kinds();

        float[] identity = modelView();
        GLEmulator.pushMatrix();
        GLEmulator.ortho(0, 2, 0, 2, -1, 1);
        GLEmulator.translate(1, 2, 3);
        GLEmulator.rotate(90, 0, 0, 1);
        GLEmulator.scale(2, 3, 4);
        // Worked example: ortho(0, 2, 0, 2, -1, 1) scales z by -1 and shifts x and y by -1.
        // Rotating 90 degrees about z sends the x axis, scaled by 2, to (0, 2, 0) and the y axis,
        // scaled by 3, to (-3, 0, 0). The z axis becomes (0, 0, -4), and the translation (1, 2, 3)
        // ends up as (0, 1, -3). The expected values are in column-major order.
        assertArrayEquals(new float[] {0, 2, 0, 0, -3, 0, 0, 0, 0, 0, -4, 0, 0, 1, -3, 1}, modelView(), 1e-6f);
        GLEmulator.popMatrix();
        assertArrayEquals(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, identity, 0);
        assertArrayEquals(identity, modelView(), 0);

        // The stack holds 32 entries counting the base one. 31 pushes succeed and the next one
        // overflows; 31 pops return to the base and one more pop underflows. The failed calls
        // leave the matrix as it was.
        for (int i = 1; i < 32; i++)
            GLEmulator.pushMatrix();
        assertEquals(GL11.GL_NO_ERROR, GLEmulator.getError());
        GLEmulator.pushMatrix();
        assertEquals(GL11.GL_STACK_OVERFLOW, GLEmulator.getError());
        for (int i = 1; i < 32; i++)
            GLEmulator.popMatrix();
        assertEquals(GL11.GL_NO_ERROR, GLEmulator.getError());
        GLEmulator.popMatrix();
        assertEquals(GL11.GL_STACK_UNDERFLOW, GLEmulator.getError());
        assertArrayEquals(identity, modelView(), 0);
        // None of the matrix work queued a record, because matrices are kept on this side.
        assertEquals(Arrays.asList(), kinds());
    }

    @Test
    public void badCapIsReportedWhenDebugIsLogged()
    {
        Reporter sink = Logs.logSink;
        // The log sink is swapped for one call and restored in finally, even if enable throws. The
        // error must still be kept while debug output is logged.
        Logs.logSink = new DualStreamLogger(LogLevel.TRACE, LogLevel.ERROR);
        try
        {
            GLEmulator.enable(0x1234);
        }
        finally
        {
            Logs.logSink = sink;
        }
        assertEquals(GL11.GL_INVALID_ENUM, GLEmulator.getError());
    }

    @Test
    public void calledListAppliesItsStateAndMatrixCalls()
    {
        // The responder is started first so that calls waiting on a result, such as genLists, get
        // an answer.
        answerInBackground();
        int list = GLEmulator.genLists(1);
        GLEmulator.newList(list, GL11.GL_COMPILE);
        GLEmulator.enable(GL11.GL_FOG);
        GLEmulator.color4f(.5f, .5f, .5f, 1);
        GLEmulator.bindTexture(GL11.GL_TEXTURE_2D, 7);
        GLEmulator.translate(1, 2, 3);
        GLEmulator.pushMatrix();
        GLEmulator.scale(2, 2, 2);
        GLEmulator.endList();
        // While the list is being compiled its calls take no effect: fog is still off and the
        // model-view depth is still 1.
        VertexSource state = GlCalls.currentContext();
        assertNull(state.parent);
        assertFalse(BytecodeUtil.contains(state.enabledCaps, GL11.GL_FOG));
        assertEquals(1, GlCalls.currentDepth(state.modelViewMatrix));

        // callList replays the cached effects. translate(10, 0, 0) followed by the list's
        // translate(1, 2, 3) gives x = 11, and the list's push and scale(2) leave depth 2 with a
        // scaled top. popMatrix then returns to the plain translation.
        GLEmulator.translate(10, 0, 0);
        GLEmulator.callList(list);
        assertTrue(BytecodeUtil.contains(state.enabledCaps, GL11.GL_FOG));
        assertEquals(.5f, state.colorScale, 0);
        assertEquals(7, state.textureUnits[0].textureUnit);
        assertEquals(2, GlCalls.currentDepth(state.modelViewMatrix));
        assertArrayEquals(new float[] {2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 11, 2, 3, 1}, modelView(), 0);
        GLEmulator.popMatrix();
        assertArrayEquals(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 11, 2, 3, 1}, modelView(), 0);
        assertEquals(GL11.GL_NO_ERROR, GLEmulator.getError());
    }

    @Test
    public void drawArraysSendsEveryVertexOfAClientArrayWithItsPointer() throws Exception
    {
        // The recorded buffers keep 36 and 48 bytes, the whole of each array. That is (first +
        // count) * 12 bytes in both calls: (0 + 3) * 12 and (1 + 3) * 12.
        GLEmulator.enableClientState(GL11.GL_VERTEX_ARRAY);
        GLEmulator.vertexPointer(3, GL11.GL_FLOAT, 0, ByteBuffer.allocate(36));
        GLEmulator.drawArrays(GL11.GL_TRIANGLES, 0, 3);
        GLEmulator.vertexPointer(3, GL11.GL_FLOAT, 12, ByteBuffer.allocate(48));
        GLEmulator.drawArrays(GL11.GL_TRIANGLES, 1, 3);
        List<Integer> sizes = new ArrayList<Integer>();
        for (GlCommandQueue.Record record; (record = queue.records.poll()) != null;)
            if (GlEnums.values()[record.data.getInt(0)] == GlEnums.GL11_DRAW_ARRAYS)
            {
                Object[] args = (Object[]) GlThreadLoop.decode(record.data)[1];
                sizes.add(((ByteBuffer) args[1]).remaining());
                assertEquals(0, ((ByteBuffer) args[2]).getInt(0));
            }
        assertEquals(Arrays.asList(36, 48), sizes);
    }

    /**
     * Holds the last Throwable from a producer thread, and the test rethrows it after its loop. An
     * assertion that fails on another thread would otherwise be lost. The field is volatile so the
     * test thread sees the value.
     */
    private static volatile Throwable producerFailure;

    private static Thread produce(Runnable calls)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    calls.run();
                }
                catch (Throwable t)
                {
                    producerFailure = t;
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Test
    public void recordsOfTwoThreadsArriveWholeInOrderAndEveryKindIsDecoded() throws Throwable
    {
        // Two threads queue records at the same time: one makes 300 uniform calls at locations
        // 1000 to 1299, and the other makes one call of every kind through everyKind.
        Thread uniforms = produce(() -> {
            for (int i = 0; i < 300; i++)
                ShaderCommands.setUniform1i(1000 + i, i);
        });
        Thread everyKind = produce(() -> everyKind());
        EnumSet<GlEnums> seen = EnumSet.noneOf(GlEnums.class);
        int next = 1000;
        // Polls until both producers have ended and the queue is empty. The 10 ms timeout lets it
        // recheck whether they are alive instead of blocking forever on take.
        while (uniforms.isAlive() || everyKind.isAlive() || !queue.records.isEmpty())
        {
            GlCommandQueue.Record record = queue.records.poll(10, TimeUnit.MILLISECONDS);
            if (record == null)
                continue;
            GlEnums kind = GlEnums.values()[record.data.getInt(0)];
            Object[] call = GlThreadLoop.decode(record.data);
            Method method = (Method) call[0];
            Object[] args = (Object[]) call[1];
            // decode must consume each record exactly, leaving no bytes unread.
            assertFalse(kind.name(), record.data.hasRemaining());
            seen.add(kind);
            // Only the uniforms thread uses locations of 1000 and up. Their strict order 1000,
            // 1001 and so on shows that records from the two threads are neither split nor
            // reordered. everyKind's setUniform1i(0, 0) is filtered out.
            if (kind == GlEnums.GL20_UNIFORM_1_I && (Integer) args[0] >= 1000)
                assertEquals(next++, args[0]);
            if (kind == GlEnums.GL11_TEX_SUB_IMAGE_2D)
                assertNull(args[8]);
            if (kind == GlEnums.GL11_DRAW_ARRAYS)
                assertEquals(36, ((ByteBuffer) args[1]).remaining());
            // The display-mode call is failed on purpose, so that everyKind can check the
            // LWJGLException reaches the caller with its message.
            if (kind == GlEnums.DISPLAY_SET_DISPLAY_MODE)
                record.result.completeExceptionally(new LWJGLException("no mode"));
            else if (record.result != null)
                record.result.complete(answer(method, args));
        }
        if (producerFailure != null)
            throw producerFailure;
        // next ends at 1300 only if all 300 uniform calls arrived. seen must cover every GlEnums
        // constant, so any new kind needs a call in everyKind.
        assertEquals(1300, next);
        assertEquals(EnumSet.allOf(GlEnums.class), seen);
    }

    /**
     * Makes one call of each hook kind in groups: fixed-function state, buffers and draws,
     * shaders, vertex arrays and framebuffers, display and mouse, a compiled display list, and
     * queries. It runs on a producer thread, so its assertions fail there and reach the test
     * through producerFailure.
     */
    private static void everyKind()
    {
        FloatBuffer four = FloatBuffer.allocate(4);
        GLEmulator.alphaFunc(GL11.GL_GREATER, .1f);
        GLEmulator.bindTexture(GL11.GL_TEXTURE_2D, 3);
        GLEmulator.blendFunc(GL11.GL_ONE, GL11.GL_ZERO);
        GLEmulator.clear(GL11.GL_COLOR_BUFFER_BIT);
        GLEmulator.clearColor(0, 0, 0, 1);
        GLEmulator.color4f(.5f, .5f, .5f, .5f);
        GLEmulator.colorMask(true, true, true, false);
        GLEmulator.colorMaterial(GL11.GL_FRONT, GL11.GL_DIFFUSE);
        GLEmulator.copyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, 1, 1);
        GLEmulator.cullFace(GL11.GL_BACK);
        GLEmulator.deleteTextures(3);
        GLEmulator.depthFunc(GL11.GL_LEQUAL);
        GLEmulator.depthMask(false);
        GLEmulator.enable(GL11.GL_BLEND);
        GLEmulator.disable(GL11.GL_BLEND);
        GLEmulator.fog(GL11.GL_FOG_COLOR, four);
        GLEmulator.fogParam(GL11.GL_FOG_START, 1);
        GLEmulator.fogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        GLEmulator.light(GL11.GL_LIGHT0, GL11.GL_POSITION, four);
        GLEmulator.lightModel(GL11.GL_LIGHT_MODEL_AMBIENT, four);
        GLEmulator.lineWidth(2);
        GLEmulator.logicOp(GL11.GL_COPY);
        GLEmulator.normal3f(0, 1, 0);
        GLEmulator.pixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
        GLEmulator.polygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
        GLEmulator.polygonOffset(1, 1);
        GLEmulator.scissor(0, 0, 1, 1);
        GLEmulator.shadeModel(GL11.GL_SMOOTH);
        GLEmulator.texCoord2f(1, 1);
        GLEmulator.texEnv(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_COLOR, four);
        GLEmulator.texEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
        GLEmulator.texImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 1, 1, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, IntBuffer.allocate(1));
        GLEmulator.texParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GLEmulator.texParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GLEmulator.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, null);
        GLEmulator.viewport(0, 0, 8, 8);
        GLEmulator.begin(GL11.GL_QUADS);
        GLEmulator.vertex3f(0, 0, 0);
        GLEmulator.end();

        // genBuffer returns the 1 that answer gives for int results.
        assertEquals(1, BufferOps.genBuffer());
        BufferOps.genBuffers(IntBuffer.allocate(2));
        BufferOps.bindBuffer(GL15.GL_ARRAY_BUFFER, 1);
        BufferOps.bufferData(GL15.GL_ARRAY_BUFFER, 16, GL15.GL_STATIC_DRAW);
        BufferOps.bufferDataWithData(GL15.GL_ARRAY_BUFFER, ByteBuffer.allocate(4), GL15.GL_STATIC_DRAW);
        BufferOps.bufferSubData(GL15.GL_ARRAY_BUFFER, 0, ByteBuffer.allocate(4));
        GLEmulator.vertexPointerOffset(3, GL11.GL_FLOAT, 12, 0);
        GLEmulator.colorPointerOffset(4, GL11.GL_FLOAT, 16, 12);
        GLEmulator.texCoordPointerOffset(2, GL11.GL_FLOAT, 8, 0);
        GLEmulator.enableClientState(GL11.GL_VERTEX_ARRAY);
        GLEmulator.translate(1, 0, 0);
        GLEmulator.drawElements(GL11.GL_TRIANGLES, 3, GL11.GL_UNSIGNED_INT, 0);
        DrawRangeElements.glDrawRangeElements(GL11.GL_TRIANGLES, 0, 2, 3, GL11.GL_UNSIGNED_INT, 0);
        MultiDrawArrays.multiDrawArrays(GL11.GL_TRIANGLES, IntBuffer.wrap(new int[] {0}), IntBuffer.wrap(new int[] {3}));
        MultiDrawArrays.blendFuncSeparate(1, 0, 1, 0);
        BufferOps.deleteBuffers(1);
        GLEmulator.vertexPointer(3, GL11.GL_FLOAT, 12, ByteBuffer.allocate(36));
        GLEmulator.drawArrays(GL11.GL_TRIANGLES, 0, 3);
        GLEmulator.disableClientState(GL11.GL_VERTEX_ARRAY);

        ShaderCommands.createProgram();
        ShaderCommands.createShader(GL20.GL_VERTEX_SHADER);
        ShaderCommands.setShaderSourceText(1, "void main() {}");
        ShaderCommands.setShaderSourceBuffer(1, ByteBuffer.allocate(2));
        ShaderCommands.compileShader(1);
        ShaderCommands.attachShader(1, 1);
        ShaderCommands.linkProgram(1);
        ShaderCommands.getProgramParam(1, GL20.GL_LINK_STATUS);
        ShaderCommands.getShaderParam(1, GL20.GL_COMPILE_STATUS);
        assertEquals("s", ShaderCommands.getProgramInfoLog(1, 100));
        ShaderCommands.getShaderInfoLog(1, 100);
        ShaderCommands.getAttribLocation(1, "pos");
        ShaderCommands.getUniformLocation(1, "tex");
        ShaderCommands.useProgram(1);
        ShaderCommands.setUniform1i(0, 0);
        ShaderCommands.detachShader(1, 1);
        ShaderCommands.deleteShader(1);
        ShaderCommands.deleteProgram(1);

        VertexArrayOps.genVertexArrays(IntBuffer.allocate(1));
        VertexArrayOps.bindVertexArray(1);
        VertexArrayOps.deleteVertexArray(1);
        VertexArrayOps.genFramebuffer();
        VertexArrayOps.genRenderbuffer();
        VertexArrayOps.bindFramebuffer(1, 1);
        VertexArrayOps.bindRenderbuffer(1, 1);
        VertexArrayOps.renderbufferStorage(1, 1, 1, 1);
        VertexArrayOps.framebufferRenderbuffer(1, 1, 1, 1);
        VertexArrayOps.framebufferTexture2D(1, 1, 1, 1, 0);
        VertexArrayOps.checkFramebufferStatus(1);
        VertexArrayOps.deleteFramebuffer(1);
        VertexArrayOps.deleteRenderbuffer(1);
        FramebufferGl.genFramebuffer();
        FramebufferGl.genRenderbuffer();
        FramebufferGl.bindFramebuffer(1, 1);
        FramebufferGl.bindRenderbuffer(1, 1);
        FramebufferGl.renderbufferStorage(1, 1, 1, 1);
        FramebufferGl.framebufferRenderbuffer(1, 1, 1, 1);
        FramebufferGl.framebufferTexture2D(1, 1, 1, 1, 0);
        FramebufferGl.checkFramebufferStatus(1);
        FramebufferGl.deleteFramebuffer(1);
        FramebufferGl.deleteRenderbuffer(1);

        try
        {
            // Only setDisplayMode is failed by the test thread. The outer catch turns any other
            // LWJGLException into an AssertionError.
            DisplayAccess.create(new PixelFormat());
            DisplayAccess.getAvailableDisplayModes();
            try
            {
                DisplayAccess.setDisplayMode(new DisplayMode(8, 8));
                fail();
            }
            catch (LWJGLException e)
            {
                assertEquals("no mode", e.getMessage());
            }
        }
        catch (LWJGLException e)
        {
            throw new AssertionError(e);
        }
        DisplayAccess.setFullscreen(false);
        DisplayAccess.setIcon(new ByteBuffer[] {ByteBuffer.allocate(16), ByteBuffer.allocate(64)});
        DisplayAccess.setResizable(true);
        DisplayAccess.setTitle("Minecraft");
        DisplayAccess.setVSyncEnabled(true);
        DisplayAccess.setSyncRate(60);
        DisplayAccess.processMessages();
        DisplayAccess.update();
        DisplayAccess.destroy();
        MouseInput.setGrabbed(true);
        MouseInput.setCursorPosition(1, 1);

        // Matrix calls are made inside a compiled list and replayed by callList. The push and pop
        // balance, so the replay leaves the stack depth unchanged.
        int list = GLEmulator.genLists(1);
        GLEmulator.newList(list, GL11.GL_COMPILE);
        GLEmulator.matrixMode(GL11.GL_MODELVIEW);
        GLEmulator.pushMatrix();
        GLEmulator.loadIdentity();
        GLEmulator.translate(1, 2, 3);
        GLEmulator.rotate(90, 0, 0, 1);
        GLEmulator.scale(2, 2, 2);
        GLEmulator.ortho(0, 1, 0, 1, -1, 1);
        GLEmulator.multMatrixf(FloatBuffer.allocate(16));
        GLEmulator.multMatrixd(DoubleBuffer.allocate(16));
        GLEmulator.popMatrix();
        GLEmulator.endList();
        GLEmulator.callList(list);
        GLEmulator.deleteLists(list, 1);

        assertEquals(1, GLEmulator.genTextures());
        GLEmulator.getInteger(GL11.GL_MAX_TEXTURE_SIZE);
        GLEmulator.getIntegerv(GL11.GL_SCISSOR_BOX, IntBuffer.allocate(16));
        GLEmulator.getFloatv(GL11.GL_FOG_COLOR, FloatBuffer.allocate(16));
        // The double query is run by calling the converter directly on the current context.
        new DoubleBufferTarget().convert(GlCalls.currentContext(), GL11.GL_FOG_COLOR, DoubleBuffer.allocate(16));
        GLEmulator.getString(GL11.GL_EXTENSIONS);
        GLEmulator.getTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, IntBuffer.allocate(4));
        GLEmulator.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        // None of the calls above may leave a GL error behind.
        assertEquals(GL11.GL_NO_ERROR, GLEmulator.getError());
    }

    /**
     * game() sets this to the thread it ran on. The field is volatile because the test thread
     * reads it afterwards.
     */
    private static volatile Thread game;

    public static void game(String[] args)
    {
        game = Thread.currentThread();
    }

    @Test(timeout = 10000)
    public void clientStartRunsTheGameOnItsThreadAndEndsWithIt() throws Throwable
    {
        MethodHandle main = MethodHandles.lookup().findStatic(GlLayerTest.class, "game", MethodType.methodType(void.class, String[].class));
        // The game's main runs on an InvokeThread, not on the test thread. GlThreadLoop.run on the
        // test thread must return once the game has ended. The 10 second timeout fails the test if
        // it never does.
        GlCalls.runMain(main, new String[0]);
        GlThreadLoop.run();
        assertTrue(game instanceof InvokeThread);
        assertFalse(game.isAlive());
    }
}
