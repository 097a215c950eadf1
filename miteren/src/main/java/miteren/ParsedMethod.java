/*
 * Mutable bag of one method's parsed values, such as descriptor, labels, line numbers, constants
 * and stack limits, with no logic; the constructor sets nothing, so references start null and
 * numbers 0.
 */
package miteren;

import org.objectweb.asm.Attribute;

import org.objectweb.asm.Label;

final class ParsedMethod {
    public int flags;
    public String descriptor;
    public int[] lineNumbers;
    public Label[] labels;
    public char[] chars;
    public Label[] targets;
    public int maxStack;
    public FrameTypeSignature owner;
    public int[] keys;
    public Object[] constants;
    public int size;
    public Attribute[] handlers;
    public int count;
    public int access;
    public String name;
    public int offset;
    public int maxLocals;
    public int start;
    public Label[] frames;
    public Object[] stack;

    public ParsedMethod() {
    }
}
