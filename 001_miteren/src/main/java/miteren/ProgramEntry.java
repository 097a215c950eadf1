package miteren;

import java.util.List;

public final class ProgramEntry
{
    public String label;
    public LabelNode specularColor;
    public List sources;
    public LabelNode diffuseColor;
    public LabelNode ambientColor;
    public List bindings;

    /**
     * The arguments map in order to diffuse, specular and ambient. sources and bindings start out
     * null.
     */
    public ProgramEntry(LabelNode default_label, LabelNode labelnode, LabelNode labelnode1, String s)
    {
        diffuseColor = default_label;
        specularColor = labelnode;
        ambientColor = labelnode1;
        label = s;
    }
}
