package miteren;

public final class MemberRef {

    public final int opcode;
    public final String owner;
    public final String name;
    public final String descriptor;
    public final boolean isInterface;

    @Override
    public final int hashCode() {
        // The product of the three string hashes may overflow and wrap, which is harmless for a
        // hash. Interface refs add 64.
        return opcode + (isInterface ? 64 : 0) + owner.hashCode() * name.hashCode() * descriptor.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        MemberRef ref;

        if (o == this) {
            return true;
        }

        if (!(o instanceof MemberRef)) {
            return false;
        }

        ref = (MemberRef) o;

        return opcode == ref.opcode && isInterface == ref.isInterface && owner.equals(ref.owner) && name.equals(ref.name) && descriptor.equals(ref.descriptor);
    }

    public MemberRef(int opcode, String owner, String name, String descriptor, boolean isInterface) {
        this.opcode = opcode;
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
        this.isInterface = isInterface;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(owner).append('.').append(name).append(descriptor).append(" (").append(opcode).append(isInterface ? " itf" : "").append(')').toString();
    }

}
