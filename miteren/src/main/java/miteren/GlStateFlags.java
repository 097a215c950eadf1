package miteren;

/**
 * The display's state as the GL thread last read it, and the context's GL error.
 */
public class GlStateFlags
{
    /**
     * A single shared instance whose fields are public and mutable, so writes through it affect
     * every holder.
     */
    public static final GlStateFlags DEFAULT = new GlStateFlags();
    
    public boolean fullscreen;
    public boolean visible;
    
    public boolean contextCurrent;
    public int frameCounter;
    
    public int width = 0;
    public int errorCode;
}
