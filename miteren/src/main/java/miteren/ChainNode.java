/*
 * Plain mutable holder of a string key, three ASM labels, an int color and a parent node, with no
 * logic of its own.
 */
package miteren;

import org.objectweb.asm.Label;

final class ChainNode
{
    public String key;
    public Label left;
    public Label right;
    
    public int color;
    
    public Label value;
    public ChainNode parent;
    
    public ChainNode() {}
}
