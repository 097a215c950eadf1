/*
 * Checked exception that carries the instruction it concerns. The four-argument form builds
 * "message: expected X, but found Y", or "Expected X, but found Y" when message is null.
 */
package miteren;

public final class FormatException extends Exception {
    public final AbstractInsn node;

    public FormatException(AbstractInsn insn, String message) {
        super(message);
        node = insn;
    }

    public FormatException(AbstractInsn insn, String message, Throwable cause) {
        super(message, cause);
        node = insn;
    }

    public FormatException(AbstractInsn insn, String message, Object expected, CountProvider found) {
        super((message != null ? message + ": expected " : "Expected ") + expected + ", but found " + found);
        node = insn;
    }
}
