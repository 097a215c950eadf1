package miteren;

import org.objectweb.asm.Label;

/**
 * A node of a singly linked list.
 */
final class ListNode {

    /**
     * Node value and depth are set by callers; the constructor leaves them null and zero.
     */
    public Label target;

    public int depth;

    /**
     * The next node in the list.
     */
    public ListNode next;

    public ListNode() {
    }
}
