package miteren;

public final class TypeKey {

    public final int kind;
    public final char[] chars;
    public final int offset;
    public final int length;

    public TypeKey(int kind, char[] chars, int offset, int length) {
        this.kind = kind;
        this.chars = chars;
        this.offset = offset;
        this.length = length;
    }

    /**
     * The first nine kinds are shared constants. For them only kind is compared, and chars stays
     * null.
     */
    public static final TypeKey KIND_0 = new TypeKey(0, null, 1443168256, 1);
    public static final TypeKey KIND_1 = new TypeKey(1, null, 1509950721, 1);
    public static final TypeKey KIND_2 = new TypeKey(2, null, 1124075009, 1);
    public static final TypeKey KIND_3 = new TypeKey(3, null, 1107297537, 1);
    public static final TypeKey KIND_4 = new TypeKey(4, null, 1392510721, 1);
    public static final TypeKey KIND_5 = new TypeKey(5, null, 1224736769, 1);
    public static final TypeKey KIND_6 = new TypeKey(6, null, 1174536705, 1);
    public static final TypeKey KIND_7 = new TypeKey(7, null, 1241579778, 1);
    public static final TypeKey KIND_8 = new TypeKey(8, null, 1141048066, 1);

    @Override
    public final int hashCode() {
        int hash, start, end;

        // For kinds below 9 the hash is just 13 * kind, so kind 2 hashes to 26.
        hash = 13 * kind;

        // Kinds from 9 on are compared by their characters.
        if (kind >= 9) {
            end = (start = offset) + length;

            while (start < end) {
                // Example: kind 9 with chars "a" gives 17 * (117 + 97) = 3638.
                hash = 17 * (hash + chars[start ++]);
            }
        }

        return hash;
    }

    @Override
    public final String toString() {
        return AsmUtil.describe(this);
    }

    @Override
    public final boolean equals(Object o) {
        int start, len, end, otherStart;
        TypeKey k;

        if (this == o) {
            return true;
        }

        if (!(o instanceof TypeKey)) {
            return false;
        }

        k = (TypeKey) o;

        if (kind != k.kind) {
            return false;
        }

        if (kind >= 9) {
            // Only the range from offset to offset + length is compared, so keys over different
            // backing arrays can still be equal.
            if ((len = length) != k.length) {
                return false;
            }

            start = offset;
            end = start + len;
            otherStart = k.offset;

            while (start < end) {
                if (chars[start ++] != k.chars[otherStart ++]) {
                    return false;
                }
            }
        }

        return true;
    }

}
