package miteren;

import java.util.List;

public final class ProgramEntry
{
    public String type;
    public LabelInsn end;
    public List invisibleTypeAnnotations;
    public LabelInsn start;
    public LabelInsn handler;
    public List visibleTypeAnnotations;

    /**
     * A try-catch block: the range from start to end is handled at handler, for exceptions of type
     * (null for any). The type annotation lists start out null.
     */
    public ProgramEntry(LabelInsn start, LabelInsn end, LabelInsn handler, String type)
    {
        this.start = start;
        this.end = end;
        this.handler = handler;
        this.type = type;
    }
}
