/*
 * Forwarding visitor that remaps each annotation descriptor through AsmUtil.remapTypeDesc, using
 * the owning visitor's remapper and mapping name, before passing it on. Other events pass through
 * unchanged.
 */
package miteren;

/** Remaps annotation descriptors through the owning remapping visitor. */
final class OwnerClassVisitor extends ForwardingVisitor
{
    public OwnerClassVisitor(RemappingClassVisitor remappingVisitor, ForwardingVisitor visitor)
    {
        super(393216, visitor);
        this.remappingVisitor = remappingVisitor;
    }

    private RemappingClassVisitor remappingVisitor;

    @Override
    public final Visitor forwardAnnotation(String descriptor, boolean visible)
    {
        descriptor = AsmUtil.remapTypeDesc(this.remappingVisitor.remapper, descriptor, this.remappingVisitor.mapping.name);
        return super.forwardAnnotation(descriptor, visible);
    }
}
