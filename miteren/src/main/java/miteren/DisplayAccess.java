/*
 * Mirrors LWJGL's static Display API, but most calls become commands on the current context's
 * GlCommandQueue instead of touching the window directly. Fire-and-forget calls are emitted
 * without waiting, while calls that need an answer are submitted for a result and block the caller
 * until it arrives. Failures whose cause is an LWJGLException are rethrown as that exception; any
 * other failure is wrapped in a RuntimeException. State queries read the GlCalls snapshot of the
 * current context, which create fills through initState, so they dereference null before create
 * runs. isCreated is the one query that checks for that case.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

@HookAnnotation
public class DisplayAccess
{
	/**
	 * These three pass-throughs query Display directly on the calling thread, bypassing the queue.
	 */
	public static Drawable getDrawable()
	{
		return Display.getDrawable();
	}
	
	public static DisplayMode getDesktopDisplayMode()
	{
		return Display.getDesktopDisplayMode();
	}
	
	public static DisplayMode getDisplayMode()
	{
		return Display.getDisplayMode();
	}
	
	public static void processMessages()
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		GlCalls.emit(queue, GlEnums.DISPLAY_PROCESS_MESSAGES);
	}
	
	public static int getFrameCounter()
	{
		return GlCalls.getGlInfo(GlCalls.currentContext()).state.frameCounter;
	}
	
	public static void setFullscreen(boolean flag)
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		GlCalls.emit(queue, GlEnums.DISPLAY_SET_FULLSCREEN, flag);
	}
	
	/**
	 * For example, two 64-byte icons make sumBytes 4 + 2 * (4 + 64) = 140.
	 */
	public static int setIcon(ByteBuffer[] icon)
	{
		VertexSource source = GlCalls.currentContext();
		GlCommandQueue queue = source.contextInfo;
		
		// The starting 4 covers the icon count.
		int sumBytes = 4;
		for(ByteBuffer b : icon)
			sumBytes += 4 + b.remaining();
		
		// icon count followed by each buffer prefixed with its length
		ByteBuffer bb = GlCalls.beginCommand(queue, GlEnums.DISPLAY_SET_ICON, 4 + sumBytes);
		bb.putInt(icon.length);
		
		for(ByteBuffer b : icon)
		{
			bb.putInt(b.remaining());
			// The position is restored after the copy, so the caller's buffers keep their
			// remaining bytes and can be sent again.
			int pos = b.position();
			bb.put(b);
			b.position(pos);
		}
		
		// Blocks until the queue's handler returns the int result.
		return (Integer)GlCalls.awaitResult(GlCalls.submitForResult(queue));
	}
	
	public static boolean isCreated()
	{
		return GlCalls.getGlInfo(GlCalls.currentContext()) != null;
	}
	
	public static boolean isFullscreen()
	{
		return GlCalls.getGlInfo(GlCalls.currentContext()).state.fullscreen;
	}
	
	/**
	 * Writes width, height, bit depth and frequency as ints and fullscreen capability as one byte,
	 * then waits, so a failure surfaces in this call.
	 */
	public static void setDisplayMode(DisplayMode mode) throws LWJGLException
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		ByteBuffer bb = GlCalls.beginCommand(queue, GlEnums.DISPLAY_SET_DISPLAY_MODE, 21);
		
		bb.putInt(mode.getWidth());
		bb.putInt(mode.getHeight());
		bb.putInt(mode.getBitsPerPixel());
		bb.putInt(mode.getFrequency());
		bb.put(mode.isFullscreenCapable()? (byte)1 : (byte)0);
		
		try
		{
			GlCalls.submitForResult(queue).get();
		}
		catch(Exception eTw)
		{
			// The caught exception's cause carries the handler's error; it is unwrapped so that
			// callers see the declared LWJGLException.
			if(eTw.getCause() instanceof LWJGLException)
				throw (LWJGLException)eTw.getCause();
			else
				throw new RuntimeException(eTw);
		}
	}
	
	public static void setResizable(boolean resizable)
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		GlCalls.emit(queue, GlEnums.DISPLAY_SET_RESIZABLE, resizable);
	}
	
	public static DisplayMode[] getAvailableDisplayModes() throws LWJGLException
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		// No payload follows the command; the mode array comes back as the result.
		GlCalls.beginCommand(queue, GlEnums.DISPLAY_GET_AVAILABLE_DISPLAY_MODES, 4);
		
		try
		{
			return (DisplayMode[])GlCalls.submitForResult(queue).get();
		}
		catch(Exception eTw)
		{
			if(eTw.getCause() instanceof LWJGLException)
				throw (LWJGLException)eTw.getCause();
			else
				throw new RuntimeException(eTw);
		}
	}
	
	/**
	 * Two commands are queued: the update is emitted, then a frame-state refresh is awaited, so
	 * the caller blocks until that second command completes.
	 */
	public static void update()
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		GlCalls.emit(queue, GlEnums.DISPLAY_UPDATE);
		
		queue = GlCalls.currentContext().contextInfo;
		GlCalls.beginCommand(queue, GlEnums.DISPLAY_UPDATE_FRAMESTATE, 4);
		
		GlCalls.awaitResult(GlCalls.submitForResult(queue));
	}
	
	public static boolean isVisible()
	{
		return GlCalls.getGlInfo(GlCalls.currentContext()).state.visible;
	}
	
	public static int getDisplayWidth()
	{
		return GlCalls.getGlInfo(GlCalls.currentContext()).state.width;
	}
	
	public static void setSyncRate(int rate)
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		GlCalls.emit(queue, GlEnums.DISPLAY_SYNC, rate);
	}
	
	/**
	 * Length-prefixed UTF-16: an int char count, then two bytes per char, e.g. "Hi" takes 4 + 4 =
	 * 8 bytes; it is submitted without waiting.
	 */
	public static void setTitle(String newTitle)
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		ByteBuffer bb = GlCalls.beginCommand(queue, GlEnums.DISPLAY_SET_TITLE, 4 + (newTitle.length() << 1));
		
		bb.putInt(newTitle.length());
		for(int i = 0; i < newTitle.length(); i++)
			bb.putChar(newTitle.charAt(i));
		
		GlCommandQueue.submit(queue);
	}
	
	/**
	 * Sends eight int pixel-format values and three flag bytes, then stores the returned info as
	 * this context's state snapshot.
	 */
	public static void create(PixelFormat pf) throws LWJGLException
	{
		VertexSource source = GlCalls.currentContext();
		GlCommandQueue queue = source.contextInfo;
		ByteBuffer bb = GlCalls.beginCommand(queue, GlEnums.DISPLAY_CREATE, 39);
		
		bb.putInt(pf.getBitsPerPixel());
		bb.putInt(pf.getAlphaBits());
		bb.putInt(pf.getDepthBits());
		bb.putInt(pf.getStencilBits());
		bb.putInt(pf.getSamples());
		bb.putInt(pf.getAuxBuffers());
		bb.putInt(pf.getAccumulationBitsPerPixel());
		bb.putInt(pf.getAccumulationAlpha());
		bb.put(pf.isStereo()? (byte)1 : (byte)0);
		bb.put(pf.isFloatingPoint()? (byte)1 : (byte)0);
		bb.put(pf.isSRGB()? (byte)1 : (byte)0);
		
		try
		{
			GlCalls.initState(source, ((DisplayCreateResult)GlCalls.submitForResult(queue).get()).info);
		}
		catch(Exception eTw)
		{
			if(eTw.getCause() instanceof LWJGLException)
				throw (LWJGLException)eTw.getCause();
			else
				throw new RuntimeException(eTw);
		}
	}
	
	public static boolean isContextCurrent()
	{
		return GlCalls.getGlInfo(GlCalls.currentContext()).state.contextCurrent;
	}
	
	/**
	 * The context is released before the destroy command goes onto the queue it still references.
	 */
	public static void destroy()
	{
		VertexSource source = GlCalls.currentContext();
		GlCalls.release(source);
		GlCalls.emit(source.contextInfo, GlEnums.DISPLAY_DESTROY);
	}
	
	public static void setVSyncEnabled(boolean enabled)
	{
		GlCommandQueue queue = GlCalls.currentContext().contextInfo;
		GlCalls.emit(queue, GlEnums.DISPLAY_SET_VSYNC_ENABLED, enabled);
	}
}
