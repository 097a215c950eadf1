/*
 * Passes class-level visit events down a chain: each method hands its arguments unchanged to the
 * delegate when one is set and otherwise drops them. Methods that open a nested visitor return the
 * delegate's visitor or null. Subclasses override single methods to intercept or rewrite events,
 * and call super to keep the others flowing. Type-annotation and module visits first compare the
 * api level with the fixed field value before forwarding.
 */
package miteren;

import org.objectweb.asm.Attribute;

/** Simple class visitor, which forwards all calls to another visitor. */
public abstract class ClassSink
{
    /**
     * Always 393216. The version passed to the constructor is not stored, so the api checks below
     * never fire.
     */
    private int apiVersion = 393216;
    /**
     * When null, every event is dropped and visits that return a visitor return null.
     */
    public ClassSink delegate;

    /**
     * Starts with no delegate, so every event is discarded until one is assigned to the public
     * field.
     */
    public ClassSink()
    {
        // 393216 is the ASM6 level, though the two-argument constructor does not keep it.
        this(393216, null);
    }

    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
    {
        if (this.delegate != null)
        {
            this.delegate.visit(version, access, name, signature, superName, interfaces);
        }
    }

    public void visitOuterClass(String owner, String name, String descriptor)
    {
        if (this.delegate != null)
        {
            this.delegate.visitOuterClass(owner, name, descriptor);
        }
    }

    public Visitor visitAnnotation(String descriptor, boolean visible)
    {
        if (this.delegate != null)
        {
            // The caller gets the delegate's own annotation visitor, so values written to it
            // bypass this sink entirely.
            return this.delegate.visitAnnotation(descriptor, visible);
        }

        return null;
    }

    public Visitor visitTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
    {
        if (this.apiVersion < 327680)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            return this.delegate.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
        }

        return null;
    }

    public void visitAttribute(Attribute attribute)
    {
        if (this.delegate != null)
        {
            this.delegate.visitAttribute(attribute);
        }
    }

    public void visitInnerClass(String name, String outerName, String innerName, int access)
    {
        if (this.delegate != null)
        {
            this.delegate.visitInnerClass(name, outerName, innerName, access);
        }
    }

    public ForwardingVisitor visitField(int access, String name, String descriptor, String signature, Object value)
    {
        if (this.delegate != null)
        {
            return this.delegate.visitField(access, name, descriptor, signature, value);
        }

        return null;
    }

    /**
     * The delegate's writer is returned as is, so an override of this method is where a method
     * visitor gets wrapped or replaced. A null return gives the caller no writer for that method's
     * body.
     */
    public GlWriter visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
    {
        if (this.delegate != null)
        {
            return this.delegate.visitMethod(access, name, descriptor, signature, exceptions);
        }

        return null;
    }

    public void visitSource(String source, String debug)
    {
        if (this.delegate != null)
        {
            this.delegate.visitSource(source, debug);
        }
    }

    /**
     * Needs ASM6. With the version fixed, this always forwards.
     */
    public DelegatingVisitor visitModule(String name, int access, String version)
    {
        if (this.apiVersion < 393216)
        {
            throw new RuntimeException();
        }

        if (this.delegate != null)
        {
            return this.delegate.visitModule(name, access, version);
        }

        return null;
    }

    public void visitEnd()
    {
        if (this.delegate != null)
        {
            this.delegate.visitEnd();
        }
    }

    /**
     * The version argument is ignored; only the next visitor is kept.
     */
    public ClassSink(int version, ClassSink visitor)
    {
        // Because this field is public, the next visitor can also be swapped after construction.
        this.delegate = visitor;
    }
}
