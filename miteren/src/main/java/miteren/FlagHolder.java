package miteren;

/**
 * What a display list being compiled has changed of one texture unit: the binding of each texture
 * target, the current texture coordinates, and in unitCaps the caps it enabled or disabled.
 */
public class FlagHolder {

    public boolean texture3D;
    public boolean texCoord;
    public boolean texture2D;
    public boolean texture1D;
    public boolean textureCubeMap;
    public FlagOwner unitCaps;

}
