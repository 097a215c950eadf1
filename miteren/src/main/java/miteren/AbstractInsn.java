/*
 * Base of instruction nodes chained through previous and next, with an opcode and an index that
 * starts at -1; subclasses supply type, visiting and map-based cloning.
 */
package miteren;

import java.util.List;
import java.util.Map;

public abstract class AbstractInsn
{

    public AbstractInsn(int i)
    {
        opcode = i;
        index = -1;
    }

    public abstract int getType();

    public abstract void accept(GlWriter methodvisitor);

    public abstract AbstractInsn clone(Map hashmap);

    public AbstractInsn previous;
    public AbstractInsn next;
    public int opcode;
    public int index;
    public List visibleAnnotations;
    public List invisibleAnnotations;
}
