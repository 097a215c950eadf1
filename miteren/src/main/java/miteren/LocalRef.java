/*
 * A mutable record with no logic; its scope bounds are LabelInsn nodes rather than offsets, so
 * they follow the instruction list.
 */
package miteren;

/**
 * A local variable's name, types, scope and slot.
 */
public final class LocalRef
{
    public String name;
    public String desc;
    public String signature;
    public LabelInsn start;
    public LabelInsn end;
    public int index;

    public LocalRef(String name, String desc, String signature, LabelInsn start, LabelInsn end, int index)
    {
        this.name = name;
        this.desc = desc;
        this.signature = signature;
        this.start = start;
        this.end = end;
        this.index = index;
    }
}
