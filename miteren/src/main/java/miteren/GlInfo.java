/*
 * Captures the current GL context when constructed: its capabilities, the vendor, renderer and
 * version strings, and the viewport size. The constructor issues GL calls, so it needs a current
 * context on the calling thread. Every instance shares GlStateFlags.DEFAULT as its state.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class GlInfo
{
    public final String vendor;
    public final String renderer;
    public final String version;
    
    public final int viewportWidth;
    public final int viewportHeight;
    
    public final GlStateFlags state;
    public final ContextCapabilities capabilities;
    
    @HookAnnotation
    public GlInfo()
    {
        // GL writes the viewport ints into this direct memory in native byte order, so the buffer
        // must use that order for getInt to read them back correctly.
        ByteBuffer buffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
        
        this.capabilities = GLContext.getCapabilities();
        
        this.vendor = GL11.glGetString(GL11.GL_VENDOR);
        this.renderer = GL11.glGetString(GL11.GL_RENDERER);
        this.version = GL11.glGetString(GL11.GL_VERSION);
        
        GL11.glGetInteger(GL11.GL_VIEWPORT, buffer.asIntBuffer());
        
        // GL_VIEWPORT yields x, y, width and height as four ints, so width sits at byte offset 8
        // and height at 12.
        this.viewportWidth = buffer.getInt(8);
        this.viewportHeight = buffer.getInt(12);
        
        assert viewportWidth == Display.getWidth();
        assert viewportHeight == Display.getHeight();
        
        this.state = GlStateFlags.DEFAULT;
    }
}
