package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * What the hook classes share: each thread's GL state (a VertexSource), its errors, writing records
 * for the GL thread and waiting for their answers, the matrix stacks kept on this side, texture
 * units, the marks a display list being compiled leaves, display lists, and glGet.
 */
public final class GlCalls
{
    private static final int PUSH = 0, POP = 1, LOAD_IDENTITY = 2, MULTIPLY = 3;

    // --- context

    /**
     * The calling thread's state: the game thread's own, or another thread's from
     * VertexSource.current. While a list is compiled it is the nested state of that list.
     */
    public static VertexSource currentContext()
    {
        Thread thread = Thread.currentThread();
        return thread instanceof InvokeThread ? ((InvokeThread) thread).context : (VertexSource) VertexSource.current.get();
    }

    private static void setContext(VertexSource source)
    {
        Thread thread = Thread.currentThread();
        if (thread instanceof InvokeThread)
            ((InvokeThread) thread).context = source;
        else
            VertexSource.current.set(source);
    }

    public static InvokeThread getInvokeThread()
    {
        return InvokeThread.current;
    }

    public static VertexSource getContext(InvokeThread thread)
    {
        return thread.context;
    }

    /**
     * The queue every thread writes to: the game thread's, which the GL thread reads.
     */
    public static GlCommandQueue getContextQueue()
    {
        InvokeThread thread = InvokeThread.current;
        return thread == null ? VertexSource.nullContext : thread.context.contextInfo;
    }

    /**
     * The context's info, null until the display is created.
     */
    public static GlInfo getGlInfo(VertexSource source)
    {
        return source.glInfo;
    }

    public static void initState(VertexSource source, GlInfo info)
    {
        source.glInfo = info;
        if (info != null)
        {
            source.viewportWidth = info.viewportWidth;
            source.viewportHeight = info.viewportHeight;
        }
    }

    public static void release(VertexSource source)
    {
        source.glInfo = null;
    }

    /**
     * Starts the game's main on its own thread; the calling thread goes on to run the GL thread
     * loop, GlThreadLoop.run.
     */
    public static void runMain(MethodHandle main, String[] args)
    {
        InvokeThread thread = new InvokeThread(main, args);
        thread.setName("Client thread");
        InvokeThread.current = thread;
        thread.start();
    }

    // --- errors

    /**
     * Sets the error that glGetError returns, unless an earlier one is still unread, as GL does.
     */
    public static void reportError(VertexSource source, int code, String message, Object... args)
    {
        if (source.errorFlag == GL11.GL_NO_ERROR)
            source.errorFlag = code;
        AsmUtil.log(LogLevel.DEBUG, Logs.logger, message, args);
    }

    /**
     * The names of the GL constants with this value, for messages.
     */
    public static String[] enumNames(int value)
    {
        List<String> names = new ArrayList<String>();
        for (String version : new String[] {"11", "12", "13", "14", "15", "20", "21", "30", "31", "32", "33"})
        {
            try
            {
                for (Field field : Class.forName("org.lwjgl.opengl.GL" + version).getFields())
                    if (field.getType() == int.class && field.getInt(null) == value)
                        names.add("GL" + version + "." + field.getName());
            }
            catch (ReflectiveOperationException e)
            {
            }
        }
        return names.toArray(new String[0]);
    }

    // --- records

    public static ByteBuffer beginCommand(GlCommandQueue queue, GlEnums kind, int size)
    {
        return queue.begin(kind, size);
    }

    public static void emit(GlCommandQueue queue, GlEnums kind)
    {
        queue.begin(kind, 0);
        GlCommandQueue.submit(queue);
    }

    public static void emit(GlCommandQueue queue, GlEnums kind, boolean flag)
    {
        queue.begin(kind, 1).put(flag ? (byte) 1 : (byte) 0);
        GlCommandQueue.submit(queue);
    }

    public static void emit(GlCommandQueue queue, GlEnums kind, int... values)
    {
        ByteBuffer buffer = queue.begin(kind, values.length << 2);
        for (int value : values)
            buffer.putInt(value);
        GlCommandQueue.submit(queue);
    }

    public static void emit(GlCommandQueue queue, GlEnums kind, float... values)
    {
        ByteBuffer buffer = queue.begin(kind, values.length << 2);
        for (float value : values)
            buffer.putFloat(value);
        GlCommandQueue.submit(queue);
    }

    /**
     * Hands the record on; the GL thread completes the future with the call's answer, or with what
     * the call threw.
     */
    public static CompletableFuture<Object> submitForResult(GlCommandQueue queue)
    {
        CompletableFuture<Object> result = new CompletableFuture<Object>();
        queue.hand(result);
        return result;
    }

    /**
     * Waits for the GL thread's answer. What the call threw is thrown here, wrapped when checked.
     */
    public static Object awaitResult(Future result)
    {
        try
        {
            return result.get();
        }
        catch (ExecutionException e)
        {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static int toFloatBits(double value)
    {
        return Float.floatToRawIntBits((float) value);
    }

    // --- matrix stacks: values holds the stack column-major, 16 doubles a matrix, the top at offset

    public static void registerMatrix(MatrixStack matrix)
    {
        System.arraycopy(Matrix4.IDENTITY_VALUES, 0, matrix.values, 0, 16);
    }

    public static MatrixStack matrixOf(VertexSource source)
    {
        return source.activeMatrixStack;
    }

    public static int currentDepth(MatrixStack matrix)
    {
        return (matrix.offset >> 4) + 1;
    }

    public static int maxDepth(MatrixStack matrix)
    {
        return matrix.depth;
    }

    public static void pushStack(MatrixStack matrix)
    {
        if (matrix.values.length < matrix.offset + 32)
            matrix.values = java.util.Arrays.copyOf(matrix.values, Math.min(matrix.values.length << 1, matrix.depth << 4));
        System.arraycopy(matrix.values, matrix.offset, matrix.values, matrix.offset + 16, 16);
        matrix.offset += 16;
        log(matrix, PUSH, null);
    }

    public static void popStack(MatrixStack matrix)
    {
        matrix.offset -= 16;
        matrix.dirty = true;
        log(matrix, POP, null);
    }

    public static void loadIdentity(MatrixStack matrix)
    {
        System.arraycopy(Matrix4.IDENTITY_VALUES, 0, matrix.values, matrix.offset, 16);
        matrix.dirty = true;
        log(matrix, LOAD_IDENTITY, null);
    }

    /**
     * Multiplies the top matrix by m on the right, as glMultMatrix does.
     */
    public static void multiplyMatrix(MatrixStack matrix, double[] m)
    {
        double[] v = matrix.values;
        int o = matrix.offset;
        double[] top = java.util.Arrays.copyOfRange(v, o, o + 16);
        for (int column = 0; column < 4; column++)
            for (int row = 0; row < 4; row++)
                v[o + (column << 2) + row] = top[row] * m[column << 2] + top[4 + row] * m[(column << 2) + 1]
                        + top[8 + row] * m[(column << 2) + 2] + top[12 + row] * m[(column << 2) + 3];
        matrix.dirty = true;
        log(matrix, MULTIPLY, m);
    }

    public static void translateMatrix(MatrixStack matrix, double x, double y, double z)
    {
        double[] m = Matrix4.IDENTITY_VALUES.clone();
        m[12] = x;
        m[13] = y;
        m[14] = z;
        multiplyMatrix(matrix, m);
    }

    public static void scaleMatrix(MatrixStack matrix, double x, double y, double z)
    {
        double[] m = Matrix4.IDENTITY_VALUES.clone();
        m[0] = x;
        m[5] = y;
        m[10] = z;
        multiplyMatrix(matrix, m);
    }

    /**
     * Rotation by angle degrees about the axis (x, y, z), normalised, as glRotate gives it.
     */
    public static void rotateMatrix(MatrixStack matrix, double angle, double x, double y, double z)
    {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length != 0)
        {
            x /= length;
            y /= length;
            z /= length;
        }
        double c = Math.cos(Math.toRadians(angle)), s = Math.sin(Math.toRadians(angle)), t = 1 - c;
        multiplyMatrix(matrix, new double[] {x * x * t + c, y * x * t + z * s, x * z * t - y * s, 0,
                x * y * t - z * s, y * y * t + c, y * z * t + x * s, 0,
                x * z * t + y * s, y * z * t - x * s, z * z * t + c, 0, 0, 0, 0, 1});
    }

    public static void orthoMatrix(MatrixStack matrix, double left, double right, double bottom, double top, double zNear, double zFar)
    {
        double[] m = Matrix4.IDENTITY_VALUES.clone();
        m[0] = 2 / (right - left);
        m[5] = 2 / (top - bottom);
        m[10] = -2 / (zFar - zNear);
        m[12] = -(right + left) / (right - left);
        m[13] = -(top + bottom) / (top - bottom);
        m[14] = -(zFar + zNear) / (zFar - zNear);
        multiplyMatrix(matrix, m);
    }

    public static void setMatrixMode(VertexSource source, int mode)
    {
        switch (mode)
        {
        case GL11.GL_MODELVIEW:
            source.activeMatrixStack = source.modelViewMatrix;
            break;
        case GL11.GL_PROJECTION:
            source.activeMatrixStack = source.projectionStack;
            break;
        case GL11.GL_TEXTURE:
            source.activeMatrixStack = activeTextureUnit(source).textureMatrix;
            break;
        default:
            throw new UnsupportedOperationException("ARB_imaging is not supported");
        }
        if (source.attribStack != null)
            source.attribStack.dirty = true;
    }

    /**
     * The copies a nested state holds (recording) log what is done to them into their buffer, for
     * glCallList to do again to the caller's matrices.
     */
    private static void log(MatrixStack matrix, int op, double[] m)
    {
        if (!matrix.recording)
            return;
        if (matrix.buffer.remaining() < 129)
        {
            matrix.buffer.flip();
            matrix.buffer = ByteBuffer.allocate((matrix.buffer.capacity() << 1) + 256).put(matrix.buffer);
        }
        matrix.buffer.put((byte) op);
        if (m != null)
            for (double value : m)
                matrix.buffer.putDouble(value);
    }

    private static void replay(MatrixStack from, MatrixStack to)
    {
        ByteBuffer log = (ByteBuffer) from.buffer.duplicate().flip();
        while (log.hasRemaining())
        {
            byte op = log.get();
            if (op == PUSH && currentDepth(to) < maxDepth(to))
                pushStack(to);
            else if (op == POP && currentDepth(to) > 1)
                popStack(to);
            else if (op == LOAD_IDENTITY)
                loadIdentity(to);
            else if (op == MULTIPLY)
            {
                double[] m = new double[16];
                for (int i = 0; i < 16; i++)
                    m[i] = log.getDouble();
                multiplyMatrix(to, m);
            }
        }
    }

    // --- texture units: fogMode holds the active unit, blendState the client active unit

    public static int stateIndex(VertexSource source)
    {
        return source.fogMode & 0xff;
    }

    public static int unitIndex(VertexSource source)
    {
        return source.blendState & 0xff;
    }

    /**
     * The highest unit that may hold state.
     */
    public static int maxTextureUnit(VertexSource source)
    {
        return Math.max(stateIndex(source), unitIndex(source));
    }

    public static TextureStageState activeTextureUnit(VertexSource source)
    {
        return source.textureUnits[stateIndex(source)];
    }

    public static TextureStageState clientTextureUnit(VertexSource source)
    {
        return source.textureUnits[unitIndex(source)];
    }

    public static TextureStageState textureUnitAt(VertexSource source, int texture)
    {
        return source.textureUnits[texture - GL13.GL_TEXTURE0];
    }

    // --- marks of a display list being compiled, and keeping GL in step before it draws

    public static FlagHolder flagsFor(ConfigFlags flags, int unit)
    {
        if (flags.options == null)
            flags.options = new IntObjectMap();
        FlagHolder holder = (FlagHolder) AsmUtil.get(flags.options, GL13.GL_TEXTURE0 + unit);
        if (holder == null)
            AsmUtil.put(flags.options, GL13.GL_TEXTURE0 + unit, holder = new FlagHolder());
        return holder;
    }

    public static void markCap(ConfigFlags flags, int cap)
    {
        if (flags.mode == null)
            flags.mode = new IntHashSet();
        BytecodeUtil.enable(flags.mode, cap);
    }

    public static void markCap(FlagHolder flags, int cap)
    {
        if (flags.unitCaps == null)
            flags.unitCaps = new FlagOwner();
        BytecodeUtil.enable(flags.unitCaps.caps, cap);
    }

    /**
     * The matrices are kept on this side: before GL draws, or calls or starts a list, each one
     * changed since is loaded into GL. withMode also sets GL's matrix mode to the current one,
     * which a list's matrix calls act on.
     */
    public static void setListCapture(VertexSource source, boolean withMode)
    {
        boolean loaded = loadMatrix(source, source.modelViewMatrix);
        loaded |= loadMatrix(source, source.projectionStack);
        loaded |= loadMatrix(source, activeTextureUnit(source).textureMatrix);
        if (loaded || withMode)
            emit(source.contextInfo, GlEnums.GL11_MATRIX_MODE, source.activeMatrixStack.mode);
    }

    private static boolean loadMatrix(VertexSource source, MatrixStack matrix)
    {
        if (!matrix.dirty)
            return false;
        matrix.dirty = false;
        emit(source.contextInfo, GlEnums.GL11_MATRIX_MODE, matrix.mode);
        ByteBuffer buffer = beginCommand(source.contextInfo, GlEnums.GL11_LOAD_MATRIX_D, 128);
        for (int i = 0; i < 16; i++)
            buffer.putDouble(matrix.values[matrix.offset + i]);
        GlCommandQueue.submit(source.contextInfo);
        return true;
    }

    /**
     * The client arrays enabled: bit 0 vertex, 1 colour, 2 normal, 3 + i texture unit i.
     */
    public static int activeArrayMask(VertexSource source)
    {
        int mask = 0;
        if (BytecodeUtil.contains(source.enabledCaps, GL11.GL_VERTEX_ARRAY))
            mask |= 1;
        if (BytecodeUtil.contains(source.enabledCaps, GL11.GL_COLOR_ARRAY))
            mask |= 2;
        if (BytecodeUtil.contains(source.enabledCaps, GL11.GL_NORMAL_ARRAY))
            mask |= 4;
        for (int i = 0, n = Math.min(maxTextureUnit(source), 28); i <= n; i++)
            if (BytecodeUtil.contains(source.textureUnits[i].enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY))
                mask |= 1 << (i + 3);
        return mask;
    }

    // --- display lists

    /**
     * The calls of a list being compiled change a nested state, which marks what they change.
     */
    public static void beginListCompile(VertexSource source)
    {
        setContext(new VertexSource(source));
    }

    /**
     * Keeps the nested state in the list. With GL_COMPILE_AND_EXECUTE the list applies to the
     * state it was compiled from at once.
     */
    public static void finishList(DisplayList list, VertexSource source)
    {
        list.state = source;
        if (!source.dirtyFlag)
            executeList(list, source.parent);
    }

    /**
     * Back from a list's nested state to the state it was compiled from, which keeps the errors.
     */
    public static VertexSource listContext(VertexSource source)
    {
        VertexSource parent = source.parent;
        if (parent.errorFlag == GL11.GL_NO_ERROR)
            parent.errorFlag = source.errorFlag;
        setContext(parent);
        return parent;
    }

    /**
     * Applies what a compiled list changes to the caller's state, as calling it in GL does: the
     * caps, colour, normal and viewport it set, each texture unit's bindings, coordinates and
     * caps, its matrix calls, and its matrix mode. A caller that is itself compiling is marked.
     */
    public static void executeList(DisplayList list, VertexSource target)
    {
        VertexSource state = list.state;
        if (state == null)
            return;
        ConfigFlags changed = state.attribStack;
        ConfigFlags marks = target.attribStack;
        copyCaps(changed.mode, state.enabledCaps, target.enabledCaps);
        if (changed.colorDirty)
        {
            target.colorScale = state.colorScale;
            target.pointSize = state.pointSize;
            target.alphaValue = state.alphaValue;
            target.lineWidth = state.lineWidth;
        }
        if (changed.normalDirty)
        {
            target.normalX = state.normalX;
            target.normalY = state.normalY;
            target.normalZ = state.normalZ;
        }
        if (changed.viewportDirty)
        {
            target.viewportX = state.viewportX;
            target.viewportY = state.viewportY;
            target.viewportWidth = state.viewportWidth;
            target.viewportHeight = state.viewportHeight;
        }
        if (marks != null)
        {
            if (changed.mode != null)
                for (int cap : changed.mode.slots)
                    if (cap != changed.mode.emptyValue)
                        markCap(marks, cap);
            marks.colorDirty |= changed.colorDirty;
            marks.normalDirty |= changed.normalDirty;
            marks.viewportDirty |= changed.viewportDirty;
            marks.dirty |= changed.dirty;
        }
        for (int i = 0, n = maxTextureUnit(state); i <= n; i++)
        {
            TextureStageState from = state.textureUnits[i], to = target.textureUnits[i];
            FlagHolder flags = changed.options == null ? null : (FlagHolder) AsmUtil.get(changed.options, GL13.GL_TEXTURE0 + i);
            if (flags != null)
            {
                if (flags.texture1D)
                    to.stride = from.stride;
                if (flags.texture2D)
                    to.textureUnit = from.textureUnit;
                if (flags.texture3D)
                    to.envMode = from.envMode;
                if (flags.textureCubeMap)
                    to.combineOp = from.combineOp;
                if (flags.texCoord)
                {
                    to.scale = from.scale;
                    to.rotation = from.rotation;
                    to.lodBias = from.lodBias;
                    to.alphaScale = from.alphaScale;
                }
                if (flags.unitCaps != null)
                    copyCaps(flags.unitCaps.caps, from.enabledCaps, to.enabledCaps);
                if (marks != null)
                {
                    FlagHolder mark = flagsFor(marks, i);
                    mark.texture1D |= flags.texture1D;
                    mark.texture2D |= flags.texture2D;
                    mark.texture3D |= flags.texture3D;
                    mark.textureCubeMap |= flags.textureCubeMap;
                    mark.texCoord |= flags.texCoord;
                    if (flags.unitCaps != null)
                        for (int cap : flags.unitCaps.caps.slots)
                            if (cap != flags.unitCaps.caps.emptyValue)
                                markCap(mark, cap);
                }
            }
            replay(from.textureMatrix, to.textureMatrix);
        }
        replay(state.modelViewMatrix, target.modelViewMatrix);
        replay(state.projectionStack, target.projectionStack);
        if (changed.dirty)
            setMatrixMode(target, state.activeMatrixStack.mode);
    }

    /**
     * Each cap in caps is set in to as it is in from.
     */
    private static void copyCaps(IntHashSet caps, IntHashSet from, IntHashSet to)
    {
        if (caps == null)
            return;
        for (int cap : caps.slots)
            if (cap != caps.emptyValue)
            {
                if (BytecodeUtil.contains(from, cap))
                    BytecodeUtil.enable(to, cap);
                else
                    BytecodeUtil.remove(to, cap);
            }
    }

    // --- glGet

    /**
     * The matrices and the viewport are answered from this side; everything else is asked of GL.
     * factory turns the answer into what the caller wants.
     */
    public static Object glGet(ValueFactory factory, int pname, Object target)
    {
        VertexSource source = currentContext();
        if (source.alphaFuncType != -1)
        {
            reportError(source, GL11.GL_INVALID_OPERATION, "glGet within glBegin..glEnd");
            return factory.defaultValue();
        }
        MatrixStack matrix;
        switch (pname)
        {
        case GL11.GL_MODELVIEW_MATRIX:
            matrix = source.modelViewMatrix;
            break;
        case GL11.GL_PROJECTION_MATRIX:
            matrix = source.projectionStack;
            break;
        case GL11.GL_TEXTURE_MATRIX:
            matrix = activeTextureUnit(source).textureMatrix;
            break;
        case GL11.GL_VIEWPORT:
            return factory.convertInts(source.viewportX, source.viewportY, source.viewportWidth, source.viewportHeight, target);
        default:
            return factory.convert(source, pname, target);
        }
        return factory.convertDoubles(matrix.values, matrix.offset, target);
    }

    private GlCalls()
    {
    }
}
