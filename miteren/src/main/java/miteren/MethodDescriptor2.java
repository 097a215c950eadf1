/*
 * Mutable holder of a method's name, descriptor, signature and access flags; it has no equals, so
 * instances compare by identity.
 */
package miteren;

public final class MethodDescriptor2
{
    public String name;
    public String descriptor;
    public String signature;
    public int access;

    public MethodDescriptor2(String name, String descriptor, String signature, int access)
    {
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.access = access;
    }
}
