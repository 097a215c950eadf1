/*
 * A plain holder for a label, three LabelInsn values set by the constructor, and two lists left
 * null until assigned.
 */
package miteren;

import java.util.List;

public final class ProgramEntry
{
    public String label;
    public LabelInsn specularColor;
    public List sources;
    public LabelInsn diffuseColor;
    public LabelInsn ambientColor;
    public List bindings;

    public ProgramEntry(LabelInsn default_label, LabelInsn labelnode, LabelInsn labelnode1, String s)
    {
        // Arguments map in this order: first to diffuse, second to specular, third to ambient.
        diffuseColor = default_label;
        specularColor = labelnode;
        ambientColor = labelnode1;
        label = s;
    }
}
