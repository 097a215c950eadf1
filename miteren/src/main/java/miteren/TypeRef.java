/*
 * Fixed set of seven type constants, since the constructor is private, each wrapping a TypeKey, or
 * null for EMPTY. equals and hashCode compare the wrapped key, with a null key hashing to 0, and
 * getCount reports how many slots the type fills. toString gives ".", "A" and "R" for EMPTY, ARRAY
 * and OBJECT, and AsmUtil.describe for the rest.
 */
package miteren;

public final class TypeRef implements CountProvider {

    public static final TypeRef INT = new TypeRef(TypeKey.KIND_5);

    public static final TypeRef FLOAT = new TypeRef(TypeKey.KIND_6);

    public static final TypeRef EMPTY = new TypeRef(null);

    public static final TypeRef LONG = new TypeRef(TypeKey.KIND_7);

    public static final TypeRef DOUBLE = new TypeRef(TypeKey.KIND_8);

    public static final TypeRef OBJECT = new TypeRef(AsmUtil.typeForName("java/lang/Object"));

    public static final TypeRef ARRAY = new TypeRef(TypeKey.KIND_0);

    public final TypeKey type;

    private TypeRef(TypeKey name) {
        type = name;
    }

    @Override
    public final int hashCode() {
        return type == null ? 0 : type.hashCode();
    }

    @Override
    public final String toString() {
        return this == EMPTY ? "." : (this == ARRAY ? "A" : (this == OBJECT ? "R" : AsmUtil.describe(type)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TypeRef) {
            // A null key equals another null key and nothing else.
            return type == null ? ((TypeRef) obj).type == null : type.equals(((TypeRef) obj).type);
        }
        return false;
    }

    @Override
    public final int getCount() {
        // LONG and DOUBLE (kinds 7 and 8, J and D) take two slots; every other type, including
        // EMPTY, takes one.
        return type == TypeKey.KIND_7 || type == TypeKey.KIND_8 ? 2 : 1;
    }
}
