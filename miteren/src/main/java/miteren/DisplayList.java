package miteren;

/**
 * A display list name reserved by glGenLists. Once compiled, state is the nested VertexSource the
 * list was compiled in: its attribStack tells what the list changed, its matrices log what the
 * list did to them, and glCallList applies both to the caller's state.
 */
public class DisplayList
{
    public VertexSource state;
}
