/*
 * Plain holder of an instruction list's size, first and last nodes and node array, with no
 * behaviour.
 */
package miteren;

public final class InsnList {
    public int size;
    public AbstractInsn first;
    public AbstractInsn last;
    public AbstractInsn[] nodes;
}
