/*
 * Class visitor and factory for classes of Origin.MISC. wrap locks and installs the sink as
 * delegate, and matches returns and clears flagged, then unlocks, so each wrap must be followed by
 * matches on the same thread, or ReentrantLock throws IllegalMonitorStateException. When
 * javaAbove8 is set, a visible GameRegistry ObjectHolder annotation sets objectHolderSeen, and
 * static final fields go to a shared AnnotationScanner. Every method goes through one reused
 * LaunchLoaderVisitor.
 */
package miteren;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import miteren.launch.Origin;

public final class LockingClassVisitor extends AbstractCondition implements VisitorFactory {

    // held from wrap() until matches()
    private Lock lock = new ReentrantLock();

    public boolean objectHolderSeen = false;

    @Override
    public final AbstractCondition wrap(ClassSink sink) {
        // Blocks other threads until this one calls matches, so the shared delegate, placeholder
        // and flag are not overwritten mid-class.
        lock.lock();
        this.delegate = sink;
        return this;
    }

    @Override
    public final boolean accepts(String name, Origin dist) {
        return dist == Origin.MISC;
    }

    @Override
    public final boolean matches() {
        boolean result = flagged;
        flagged = false;
        lock.unlock();
        return result;
    }

    @Override
    public final void reset() {
        // Clears the delegate and annotation flag but leaves flagged, which only matches clears.
        super.reset();
        delegate = null;
        objectHolderSeen = false;
    }

    private LaunchLoaderVisitor methodVisitor = new LaunchLoaderVisitor(this);

    /**
     * result returned and cleared by matches()
     */
    public boolean flagged;
    /**
     * stores current field for later use in AnnotationScanner
     */
    public final FieldNode placeholderNode = new FieldNode(0, "", "", null, null, (byte) 0);

    private ForwardingVisitor writer;

    public LockingClassVisitor() {
        writer = new AnnotationScanner(this, placeholderNode);
    }

    @Override
    public final Visitor visitAnnotation(String descriptor, boolean visible)
    {
        if(ForgeClassTransformer.javaAbove8 && visible && descriptor.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
            objectHolderSeen = true;
        return super.visitAnnotation(descriptor, visible);
    }

    @Override
    public final ForwardingVisitor visitField(int access, String name, String desc, String signature, Object value)
    {
        // static final fields
        if(ForgeClassTransformer.javaAbove8 && (access & 24) == 24)
        {
            // The one placeholder is overwritten per field, so the scanner must finish with a
            // field before the next visitField.
            placeholderNode.access = access;
            placeholderNode.name = name;
            placeholderNode.desc = desc;
            placeholderNode.signature = signature;
            placeholderNode.value = value;
            return writer;
        } else
        {
            return super.visitField(access, name, desc, signature, value);
        }
    }

    @Override
    public final GlWriter visitMethod(int access, String name, String desc, String signature, String exceptions[])
    {
        // The same method visitor is reused, with its delegate replaced each time, so methods must
        // be visited one after another.
        methodVisitor.delegate = super.visitMethod(access, name, desc, signature, exceptions);
        return methodVisitor;
    }
}
