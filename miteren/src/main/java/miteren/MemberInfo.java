/*
 * Tuple of a member's name, descriptor, signature and access. Equality and hashing use only name
 * and descriptor, so two entries that differ only in signature or access are equal.
 */
package miteren;

/** Lightweight name-descriptor-signature-access tuple. */
public class MemberInfo
{
    public final String name;
    /**
     * Mutable; changing it while the object sits in a hash-based collection changes its hash code.
     */
    public String descriptor;
    public String signature;
    public int access;

    public MemberInfo(String name, String descriptor, String signature, int access)
    {
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.access = access;
    }

    @Override
    public boolean equals(Object that)
    {
        // Only exact MemberInfo instances compare equal; subclasses and null never do.
        if (that != null && that.getClass() == MemberInfo.class)
        {
            MemberInfo info = (MemberInfo)that;

            if (this.name.equals(info.name) && this.descriptor.equals(info.descriptor))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // From the same two fields as equals.
        return this.name.hashCode() * 31 + this.descriptor.hashCode();
    }

    @Override
    public String toString()
    {
        // Gives, for example, "foo=(I)V".
        return this.name + '=' + this.descriptor;
    }
}
