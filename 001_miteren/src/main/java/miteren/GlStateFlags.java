package miteren;

public class GlStateFlags
{
    /**
     * A single shared instance whose fields are public and mutable, so writes through it affect
     * every holder.
     */
    public static final GlStateFlags DEFAULT = new GlStateFlags();
    
    public boolean stencilEnabled;
    public boolean blendEnabled;
    
    public boolean depthMask;
    public int depthFunc;
    
    public int alphaRef = 0;
    public int srcFactor;
}
