package miteren;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.PixelFormat;

/**
 * The GL thread: the process main thread runs run() while the game's main runs on its
 * InvokeThread. It takes the game's records in order, decodes each as its writer laid it out,
 * makes the LWJGL call and answers the writer that waits. When the game thread has ended, so does
 * the loop, with the game's outcome.
 */
public class GlThreadLoop
{
    private static final GlEnums[] KINDS = GlEnums.values();

    public static void run() throws Throwable
    {
        InvokeThread game = InvokeThread.current;
        BlockingQueue<GlCommandQueue.Record> records = game.context.contextInfo.records;
        while (true)
        {
            // Whatever the game wrote before it ended is in the queue once it is seen ended.
            boolean alive = game.isAlive();
            GlCommandQueue.Record record = records.poll(50, TimeUnit.MILLISECONDS);
            if (record != null)
                execute(record);
            else if (!alive)
                break;
        }
        if (game.failure != null)
            throw game.failure;
    }

    /**
     * Makes the record's call and answers it: with the call's result, the buffer a call without
     * one filled, or what it threw. A failed call that nobody waits for is printed.
     */
    public static void execute(GlCommandQueue.Record record)
    {
        Object result = null;
        Throwable failure = null;
        try
        {
            Object[] call = decode(record.data);
            Object[] args = (Object[]) call[1];
            result = ((Method) call[0]).invoke(null, args);
            if (result == null && args.length > 0 && args[args.length - 1] instanceof Buffer)
                result = args[args.length - 1];
        }
        catch (InvocationTargetException e)
        {
            failure = e.getCause();
        }
        catch (Throwable t)
        {
            failure = t;
        }
        if (record.result == null)
        {
            if (failure != null)
                failure.printStackTrace();
        }
        else if (failure != null)
            record.result.completeExceptionally(failure);
        else
            record.result.complete(result);
    }

    /**
     * The call a record asks for: {the Method, its arguments}.
     */
    public static Object[] decode(ByteBuffer in) throws NoSuchMethodException
    {
        GlEnums kind = KINDS[in.getInt()];
        String layout = kind.layout;
        Object[] args = new Object[layout.length()];
        int first = 0;
        if (kind == GlEnums.GL11_DRAW_ARRAYS)
        {
            // the arrays to take from client memory; with any, the enabled arrays, the bytes and
            // 10 bytes a pointer
            int mask = in.getInt();
            args[0] = mask;
            if (mask != 0)
            {
                in.getInt();
                args[1] = read('B', in);
                args[2] = bytes(in, Integer.bitCount(mask) * 10);
            }
            first = 3;
        }
        else if (kind == GlEnums.GL14_MULTI_DRAW_ARRAYS)
        {
            args[0] = in.getInt();
            int count = in.getInt();
            args[1] = ints(in, count);
            args[2] = ints(in, count);
            first = 3;
        }
        for (int i = first; i < args.length; i++)
            args[i] = read(layout.charAt(i), in);
        if (kind.method == null)
        {
            Class[] types = new Class[layout.length()];
            for (int i = 0; i < types.length; i++)
                types[i] = type(layout.charAt(i));
            // Once LwjglHookTransformer has run, the public name is the hook's wrapper and LWJGL's
            // own body is under the "_orig" name.
            try
            {
                kind.method = kind.owner.getMethod(kind.name + "_orig", types);
            }
            catch (NoSuchMethodException ex)
            {
                kind.method = kind.owner.getMethod(kind.name, types);
            }
        }
        return new Object[] {kind.method, args};
    }

    private static Object read(char letter, ByteBuffer in)
    {
        switch (letter)
        {
        case 'i':
            return in.getInt();
        case 'j':
            return (long) in.getInt();
        case 'l':
            return in.getLong();
        case 'f':
            return in.getFloat();
        case 'd':
            return in.getDouble();
        case 'z':
            return in.get() != 0;
        case 'F':
            return floats(in, 4);
        case 'M':
            return floats(in, 16);
        case 'D':
            DoubleBuffer doubles = BufferUtils.createDoubleBuffer(16);
            for (int i = 0; i < 16; i++)
                doubles.put(in.getDouble());
            return doubles.flip();
        case 'P':
            int size = in.getInt();
            return size < 0 ? null : ints(in, size >> 2);
        case 'O':
            return BufferUtils.createIntBuffer(in.getInt());
        case 'B':
            return bytes(in, in.getInt());
        case 'A':
            ByteBuffer[] buffers = new ByteBuffer[in.getInt()];
            for (int i = 0; i < buffers.length; i++)
                buffers[i] = bytes(in, in.getInt());
            return buffers;
        default:
            char[] chars = new char[in.getInt()];
            for (int i = 0; i < chars.length; i++)
                chars[i] = in.getChar();
            return new String(chars);
        }
    }

    private static Class type(char letter)
    {
        switch (letter)
        {
        case 'i':
            return int.class;
        case 'j':
        case 'l':
            return long.class;
        case 'f':
            return float.class;
        case 'd':
            return double.class;
        case 'z':
            return boolean.class;
        case 'F':
        case 'M':
            return FloatBuffer.class;
        case 'D':
            return DoubleBuffer.class;
        case 'P':
        case 'O':
            return IntBuffer.class;
        case 'B':
            return ByteBuffer.class;
        case 'A':
            return ByteBuffer[].class;
        case 'C':
            return CharSequence.class;
        default:
            return String.class;
        }
    }

    private static FloatBuffer floats(ByteBuffer in, int count)
    {
        FloatBuffer buffer = BufferUtils.createFloatBuffer(count);
        for (int i = 0; i < count; i++)
            buffer.put(in.getFloat());
        return (FloatBuffer) buffer.flip();
    }

    private static IntBuffer ints(ByteBuffer in, int count)
    {
        IntBuffer buffer = BufferUtils.createIntBuffer(count);
        for (int i = 0; i < count; i++)
            buffer.put(in.getInt());
        return (IntBuffer) buffer.flip();
    }

    private static ByteBuffer bytes(ByteBuffer in, int count)
    {
        ByteBuffer buffer = BufferUtils.createByteBuffer(count);
        ByteBuffer part = in.duplicate();
        part.limit(part.position() + count);
        buffer.put(part);
        in.position(in.position() + count);
        return (ByteBuffer) buffer.flip();
    }

    // --- calls of more than one LWJGL call, or whose arguments GL takes otherwise

    /**
     * glDrawArrays, after pointing GL at the copies of the client arrays in mask (bit 0 vertex, 1
     * colour, 2 normal, 3 + i texture unit i), each described in attributes by its offset in
     * data, size, type less GL_BYTE and stride.
     */
    public static void drawArrays(int mask, ByteBuffer data, ByteBuffer attributes, int mode, int first, int count)
    {
        for (int bits = mask; bits != 0; bits &= bits - 1)
        {
            int index = Integer.numberOfTrailingZeros(bits);
            data.position(attributes.getInt());
            ByteBuffer pointer = data.slice();
            int size = attributes.get();
            int type = GL11.GL_BYTE + attributes.get();
            int stride = attributes.getInt();
            if (index == 0)
                GL11.glVertexPointer(size, type, stride, pointer);
            else if (index == 1)
                GL11.glColorPointer(size, type, stride, pointer);
            else if (index == 2)
                GL11.glNormalPointer(type, stride, pointer);
            else
            {
                GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + index - 3);
                GL11.glTexCoordPointer(size, type, stride, pointer);
                GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
            }
        }
        GL11.glDrawArrays(mode, first, count);
    }

    public static FloatBuffer getFloats(int pname, int count)
    {
        FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(pname, buffer);
        return (FloatBuffer) buffer.limit(count);
    }

    public static IntBuffer getIntegers(int pname, int count)
    {
        IntBuffer buffer = BufferUtils.createIntBuffer(16);
        GL11.glGetInteger(pname, buffer);
        return (IntBuffer) buffer.limit(count);
    }

    public static DoubleBuffer getDoubles(int pname, int count)
    {
        DoubleBuffer buffer = BufferUtils.createDoubleBuffer(16);
        GL11.glGetDouble(pname, buffer);
        return (DoubleBuffer) buffer.limit(count);
    }

    public static void bufferData(int target, int usage, ByteBuffer data)
    {
        GL15.glBufferData(target, data, usage);
    }

    public static DisplayCreateResult createDisplay(int bitsPerPixel, int alpha, int depth, int stencil, int samples, int auxBuffers, int accumulationBitsPerPixel,
            int accumulationAlpha, boolean stereo, boolean floatingPoint, boolean srgb) throws LWJGLException
    {
        Display.create(new PixelFormat(bitsPerPixel, alpha, depth, stencil, samples, auxBuffers, accumulationBitsPerPixel, accumulationAlpha, stereo, floatingPoint)
                .withSRGB(srgb));
        DisplayCreateResult result = new DisplayCreateResult(new GlInfo());
        updateFrameState();
        return result;
    }

    /**
     * A mode that can go full screen is one of those the display lists.
     */
    public static void setDisplayMode(int width, int height, int bitsPerPixel, int frequency, boolean fullscreenCapable) throws LWJGLException
    {
        DisplayMode mode = new DisplayMode(width, height);
        if (fullscreenCapable)
            for (DisplayMode available : Display.getAvailableDisplayModes())
                if (available.getWidth() == width && available.getHeight() == height && available.getBitsPerPixel() == bitsPerPixel
                        && available.getFrequency() == frequency)
                    mode = available;
        Display.setDisplayMode(mode);
    }

    /**
     * Reads the display's state for DisplayAccess's getters, one frame on.
     */
    public static void updateFrameState() throws LWJGLException
    {
        GlStateFlags state = GlStateFlags.DEFAULT;
        state.frameCounter++;
        state.fullscreen = Display.isFullscreen();
        state.visible = Display.isVisible();
        state.width = Display.getWidth();
        state.contextCurrent = Display.isCurrent();
    }
}
