package miteren;

/**
 * Plain holder with public fields; nothing here enforces any invariant.
 */
public final class InsnList {
    public int index;
    public AbstractInsn first;
    public AbstractInsn second;
    public AbstractInsn[] nodes;
}
