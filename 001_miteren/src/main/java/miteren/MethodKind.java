package miteren;

// int constants standing in for an enum's values
final class MethodKind {
    /**
     * Fixed at 1 and 2 in the static block.
     */
    public static final int FIRST;
    public static final int SECOND;
    /**
     * Where MethodPatcher puts its call: at the head, or before each return.
     */
    public static final int AT_HEAD = 1;
    public static final int AT_RETURN = 2;

    static {
        FIRST = 1;
        SECOND = 2;
        int ai[] = {
            FIRST, SECOND
        };
    }
}
