package miteren;

// int constants standing in for an enum's values
final class MethodKind {
    /**
     * Where MethodPatcher puts its call: at the head, or before each return. Fixed at 1 and 2 in
     * the static block.
     */
    public static final int AT_HEAD;
    public static final int AT_RETURN;

    static {
        AT_HEAD = 1;
        AT_RETURN = 2;
        int ai[] = {
            AT_HEAD, AT_RETURN
        };
    }
}
