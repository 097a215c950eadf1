/*
 * Collects the events of a class visit into public fields and lists: visit fills the header fields
 * and interfaces, visitSource and visitOuterClass fill the source and enclosing-method fields, and
 * visitField, visitMethod, visitInnerClass and visitAttribute each append a new entry. visitField,
 * visitMethod, visitModule and the annotation visits return the node they create, so the caller
 * can go on filling it. Nothing is checked or reordered, and visitEnd does nothing, so the builder
 * holds the class just as the visits left it.
 */
package miteren;

import org.objectweb.asm.Attribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassNodeBuilder extends ClassSink {

    public String sourceFile;
    public String outerClass;
    public int access;
    public int version;
    public EnclosingMethodNode module;
    public String name;

    public String signature;
    public String outerMethodDesc;
    public String superName;
    public String outerMethod;
    public String sourceDebug;

    public List fields;
    public List methods;
    public List innerClasses;
    public List attributes;

    public List invisibleAnnotations;
    public List visibleAnnotations;
    public List invisibleTypeAnnotations;
    public List visibleTypeAnnotations;
    public List interfaces;

    @Override
    public final void visitInnerClass(String name, String outerName, String innerName, int access) {
        // Each call adds one node and nothing is merged.
        innerClasses.add(new InnerClassNode(name, outerName, innerName, access));
    }

    @Override
    public final Visitor visitAnnotation(String s, boolean visible) {
        CollectingAnnotationVisitor va;

        va = new CollectingAnnotationVisitor(s);

        // A class with no annotations of one kind leaves that list null, so readers must check for
        // null before iterating it.
        if (visible) {
            if (visibleAnnotations == null) {
                visibleAnnotations = new ArrayList(1);
            }

            visibleAnnotations.add(va);
        } else {
            if (invisibleAnnotations == null) {
                invisibleAnnotations = new ArrayList(1);
            }

            invisibleAnnotations.add(va);
        }

        return va;
    }

    @Override
    public final void visitAttribute(Attribute attribute) {
        // attributes, like the annotation lists, stays null until the first attribute arrives.
        if (attributes == null) {
            attributes = new ArrayList(1);
        }

        attributes.add(attribute);
    }

    @Override
    public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        this.access = access;
        this.version = version;
        this.name = name;
        this.superName = superName;
        this.signature = signature;

        if (interfaces != null) {
            this.interfaces.addAll(Arrays.asList(interfaces));
        }
    }

    /**
     * The lists that are always used are made eagerly. The annotation lists stay null until their
     * first entry.
     */
    private ClassNodeBuilder() {
        innerClasses = new ArrayList();
        interfaces = new ArrayList();

        fields = new ArrayList();
        methods = new ArrayList();
    }

    /**
     * The byte argument is not read; it only selects this public path to the private constructor.
     */
    public ClassNodeBuilder(byte b) {
        this();

        // Subclasses must use the private path, or this constructor throws.
        if (getClass() != ClassNodeBuilder.class) {
            throw new IllegalStateException();
        }
    }

    @Override
    public final void visitEnd() {

    }

    @Override
    public final GlWriter visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        MethodNode mn;

        // The node is added to methods before it is returned, so it is in the list even if the
        // caller never visits its body.
        mn = new MethodNode(access, name, descriptor, signature, exceptions);
        methods.add(mn);

        return mn;
    }

    @Override
    public final void visitSource(String source, String debug) {
        // A second visitSource call overwrites both values, and null arguments are stored as null.
        this.sourceFile = source;
        this.sourceDebug = debug;
    }

    @Override
    public final void visitOuterClass(String owner, String name, String descriptor) {
        // All three outer-class fields are overwritten together, so a null name or descriptor
        // clears any earlier value.
        this.outerClass = owner;
        this.outerMethod = name;
        this.outerMethodDesc = descriptor;
    }

    @Override
    public final ForwardingVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        FieldNode fld;

        fld = new FieldNode(access, name, descriptor, signature, value);
        fields.add(fld);

        return fld;
    }

    @Override
    public final DelegatingVisitor visitModule(String name, int access, String version) {
        // Each call replaces any module node from an earlier call.
        return module = new EnclosingMethodNode(name, access, version);
    }

    @Override
    public final Visitor visitTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible) {
        TypeAnnotationNode ta;

        ta = new TypeAnnotationNode(typeRef, typePath, descriptor);

        // Same split as visitAnnotation; the typePath object is handed to the node as it is.
        if (visible) {
            if (visibleTypeAnnotations == null) {
                visibleTypeAnnotations = new ArrayList(1);
            }

            visibleTypeAnnotations.add(ta);
        } else {
            if (invisibleTypeAnnotations == null) {
                invisibleTypeAnnotations = new ArrayList(1);
            }

            invisibleTypeAnnotations.add(ta);
        }

        return ta;
    }

}
