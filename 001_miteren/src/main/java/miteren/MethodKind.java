package miteren;

// int constants standing in for an enum's values
final class MethodKind {
    /**
     * Fixed at 1 and 2 in the static block.
     */
    public static final int FIRST;
    public static final int SECOND;

    static {
        FIRST = 1;
        SECOND = 2;
        int ai[] = {
            FIRST, SECOND
        };
    }
}
