/*
 * Groups per-stage values (textureUnit, envMode, combineOp, the float factors, texGenMode and
 * others) with a MatrixStack, an IntHashSet and a client Buffer pointer with its offset and
 * stride. One constructor gives defaults and the other fills every field from an existing
 * instance.
 */
package miteren;

import java.nio.Buffer;

public class TextureStageState
{
    public int textureUnit;
    public int envMode;
    public int combineOp;
    
    public float rotation;
    public float scale;
    
    public float lodBias;
    
    public float alphaScale;
    
    public int texGenMode;
    public final MatrixStack textureMatrix;
    public final IntHashSet enabledCaps;
    
    /**
     * Left null by the default constructor, just as pointerOffset, rgbOp, alphaOp and
     * texCoordIndex are left at 0.
     */
    public Buffer pointer;
    
    public int pointerOffset;
    public int stride;
    
    public byte rgbOp;
    public byte alphaOp;
    
    public int texCoordIndex;
    
    public TextureStageState()
    {
        // These explicit zeros match Java's defaults, so only alphaScale and the two final objects
        // change what a new instance holds.
        this.stride = 0;
        this.textureUnit = 0;
        this.envMode = 0;
        this.combineOp = 0;
        this.rotation = 0;
        this.scale = 0;
        this.lodBias = 0;
        // alphaScale starts at 1; the other numeric fields start at 0.
        this.alphaScale = 1;
        this.texGenMode = 0;
        // 0x1702 is the OpenGL GL_TEXTURE value; 10 is passed through as the stack's second
        // argument.
        this.textureMatrix = new MatrixStack(0x1702, 10);
        this.enabledCaps = new IntHashSet();
    }
    
    /**
     * Builds new MatrixStack and IntHashSet objects from the source's. pointer refers to the same
     * Buffer, so both states see its contents and position.
     */
    public TextureStageState(TextureStageState other)
    {
        this.textureMatrix = new MatrixStack(other.textureMatrix);
        this.enabledCaps = new IntHashSet(other.enabledCaps);
        this.stride = other.stride;
        this.textureUnit = other.textureUnit;
        this.envMode = other.envMode;
        this.combineOp = other.combineOp;
        this.rotation = other.rotation;
        this.scale = other.scale;
        this.lodBias = other.lodBias;
        this.alphaScale = other.alphaScale;
        this.pointer = other.pointer;
        this.pointerOffset = other.pointerOffset;
        this.rgbOp = other.rgbOp;
        this.alphaOp = other.alphaOp;
        this.texCoordIndex = other.texCoordIndex;
        this.texGenMode = other.texGenMode;
    }
}
