/*
 * Translates between ASM and the mod's visitor types in both directions, one adapter per visitor
 * kind, each forwarding every call and converting the values whose types differ. To rewrite a
 * class, one makes a sink with writer, passes a ClassReader and that sink to read, and then calls
 * bytes, which works only on a sink from writer. The static helpers also read class files through
 * the context class loader without defining classes. They keep two ConcurrentHashMap caches, the
 * methods of each class and the public method keys of each class, shared by all threads and never
 * cleared.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

/**
 * Thin adapters between org.objectweb.asm's visitors and the mod's own: the *In classes hand what
 * ClassReader reads to a ClassSink, GlWriter, ForwardingVisitor or Visitor; the *Out classes hand
 * those visitors' events to ClassWriter. Labels and attributes are ASM's on both sides; types,
 * handles and type paths are converted.
 */
final class AsmBridge
{
    /**
     * The level handed to ASM by the In adapters; the Out adapters pass Opcodes.ASM6 to the mod's
     * base classes instead.
     */
    private static final int API = Opcodes.ASM9;

    // Only this class names ASM's visitor classes in ways that load them, so that AsmUtil can be
    // loaded before the libraries are registered with the game class loader.

    static void read(ClassReader reader, ClassSink sink, int flags)
    {
        // flags go to ClassReader.accept unchanged, so options such as skipping debug data or
        // frames shape what the sink sees.
        reader.accept(new ClassIn(sink), flags);
    }

    /**
     * A sink that writes a class with frames and maxima computed anew, reusing the original's
     * constant pool when it is given. Common super classes are looked up in the class files that
     * the context class loader (the game class loader in a launch) finds, without loading them.
     */
    static ClassSink writer(ClassReader original)
    {
        // Falls back to this class's own loader when the thread has no context class loader.
        final ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : AsmBridge.class.getClassLoader();
        // With COMPUTE_FRAMES, ASM computes maxima as well and calls getCommonSuperClass whenever
        // two paths merge with different reference types in a local or on the stack.
        return new ClassOut(new ClassWriter(original, ClassWriter.COMPUTE_FRAMES)
        {
            @Override
            protected String getCommonSuperClass(String type1, String type2)
            {
                // Collects type1 and each of its super classes; if type2 is met on the way, it is
                // the answer. Then type2's super classes are tried in order, and the first one
                // also in the collected chain wins. For A extends B and C extends B, the first
                // loop collects A, B and Object, and the second finds B at once.
                List<String> supers = new ArrayList<>();
                for (String type = type1; type != null; type = superName(loader, type))
                {
                    if (type.equals(type2)) return type;
                    supers.add(type);
                }
                // Starts at type2's super class because type2 itself was already compared against
                // every member of type1's chain in the first loop.
                for (String type = superName(loader, type2); type != null; type = superName(loader, type))
                {
                    if (supers.contains(type)) return type;
                }
                // Reached when a chain stops early, at an interface or at a class the loader can't
                // find, before the two chains meet.
                return "java/lang/Object";
            }
        });
    }

    static ByteBuffer bytes(ClassSink writer)
    {
        // The sink must come from writer, or the casts throw ClassCastException; call this after
        // the class's visitEnd so the writer holds everything.
        return ByteBuffer.wrap(((ClassWriter) ((ClassOut) writer).cv).toByteArray());
    }

    /**
     * A class file as the loader finds it, untransformed; null when it finds none.
     */
    static byte[] classBytes(ClassLoader loader, String internalName) throws IOException
    {
        // getResourceAsStream returns null for a missing file, and try-with-resources skips
        // closing a null resource, so the null check can sit inside the block.
        try (InputStream in = loader.getResourceAsStream(internalName + ".class"))
        {
            if (in == null) return null;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1, whatever length the stream might
            // report.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Reads the class file the context class loader finds into the sink; throws when it finds
     * none or can't read it.
     */
    static void read(String internalName, ClassSink sink)
    {
        try
        {
            // Needs a context class loader on this thread. A missing file and a read error both
            // end as IllegalStateException, so callers handle one unchecked type.
            byte[] bytes = classBytes(Thread.currentThread().getContextClassLoader(), internalName);
            if (bytes == null) throw new IllegalStateException("can't find " + internalName);
            // Flags 0 read everything, frames and debug data included.
            read(new ClassReader(bytes), sink, 0);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("can't read " + internalName, ex);
        }
    }

    /**
     * The class file the context class loader finds, read; an empty class (no access flags, no
     * methods) when it finds none or can't read it.
     */
    private static ClassNodeBuilder readIfFound(String internalName)
    {
        try
        {
            byte[] bytes = classBytes(Thread.currentThread().getContextClassLoader(), internalName);
            // AsmUtil.readClass parses the bytes into a ClassNodeBuilder; a missing file and an
            // IOException both fall through to the empty one.
            if (bytes != null) return AsmUtil.readClass(ByteBuffer.wrap(bytes));
        }
        catch (IOException ex)
        {
            // an unreadable class has none
        }
        return new ClassNodeBuilder((byte) 0);
    }

    /**
     * Keyed by internal name. Whatever readIfFound returned is kept, even for a class it didn't
     * find, so a class file that appears later isn't read.
     */
    private static final java.util.Map<String, List> classMethods = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The methods of a class file the context class loader finds, in the file's order, read once
     * per class; none when it finds none.
     */
    static List readMethods(String internalName)
    {
        List list = classMethods.get(internalName);
        // get and put are separate calls, so two threads may both read the same class, and the
        // later put replaces the earlier list.
        if (list == null) classMethods.put(internalName, list = readIfFound(internalName).methods);
        return list;
    }

    private static final java.util.Map<String, java.util.Set<String>> publicMethods = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Whether the class file declares the method, public, in a public class.
     */
    static boolean isPublicMethod(String owner, String name, String desc)
    {
        // Keys in the set are name and descriptor joined, for example "run()V", so one contains
        // call matches both.
        java.util.Set<String> methods = publicMethods.get(owner);
        if (methods == null)
        {
            methods = new java.util.HashSet<>();
            ClassNodeBuilder node = readIfFound(owner);
            // A class that isn't public contributes no methods, so every query on it answers
            // false; a missing class has no access flags and is treated the same way.
            if ((node.access & Opcodes.ACC_PUBLIC) != 0)
            {
                for (Object m : node.methods)
                {
                    // Only the class's own methods are read, so a public method inherited from a
                    // super class doesn't count.
                    if ((((MethodNode) m).access & Opcodes.ACC_PUBLIC) != 0) methods.add(((MethodNode) m).name + ((MethodNode) m).desc);
                }
            }
            // Cached even when empty, so a missing or non-public owner isn't read again on later
            // calls.
            publicMethods.put(owner, methods);
        }
        return methods.contains(name + desc);
    }

    /**
     * The super class named in the class file the loader finds, or null for interfaces, for
     * java/lang/Object and for classes it can't find.
     */
    private static String superName(ClassLoader loader, String type)
    {
        try (InputStream in = loader.getResourceAsStream(type + ".class"))
        {
            if (in == null) return null;
            ClassReader reader = new ClassReader(in);
            // Interfaces give null so that common-super-class chains stop at them; getSuperName is
            // itself null for java/lang/Object, which ends every class chain.
            return (reader.getAccess() & Opcodes.ACC_INTERFACE) != 0 ? null : reader.getSuperName();
        }
        catch (IOException ex)
        {
            // An unreadable file ends the chain as if the class weren't there.
            return null;
        }
    }

    static Object in(Object value)
    {
        // A Type becomes a TypeKey built from its descriptor, for example "Ljava/lang/String;" for
        // String or "I" for int.
        if (value instanceof Type) return AsmUtil.toTypeKey(((Type) value).getDescriptor());
        if (value instanceof Handle)
        {
            Handle handle = (Handle) value;
            // The Handle's tag goes into the MemberRef field that out reads back as opcode; owner,
            // name, descriptor and interface flag are copied as they are.
            return new MemberRef(handle.getTag(), handle.getOwner(), handle.getName(), handle.getDesc(), handle.isInterface());
        }
        // Anything else, such as strings, boxed numbers or primitive arrays from annotations,
        // passes through unchanged.
        return value;
    }

    static Object out(Object value)
    {
        // Reverses in: a TypeKey goes back to a Type through its descriptor, and a MemberRef back
        // to a Handle.
        if (value instanceof TypeKey) return Type.getType(AsmUtil.describe((TypeKey) value));
        if (value instanceof MemberRef)
        {
            MemberRef ref = (MemberRef) value;
            return new Handle(ref.opcode, ref.owner, ref.name, ref.descriptor, ref.isInterface);
        }
        return value;
    }

    private static Object[] in(Object[] values)
    {
        // A new array is filled, so the caller's array is left as it was; these serve the
        // invokedynamic bootstrap arguments.
        Object[] converted = new Object[values.length];
        for (int i = 0; i < values.length; i++) converted[i] = in(values[i]);
        return converted;
    }

    private static Object[] out(Object[] values)
    {
        Object[] converted = new Object[values.length];
        for (int i = 0; i < values.length; i++) converted[i] = out(values[i]);
        return converted;
    }

    private static FrameTypeSignature in(TypePath path)
    {
        if (path == null) return null;
        // Lays the path out as a class file's type_path does: one count byte, then two bytes per
        // step, its kind and its argument. A path of one TYPE_ARGUMENT step with index 1 gives the
        // three bytes 1, 3, 1.
        byte[] data = new byte[2 * path.getLength() + 1];
        data[0] = (byte) path.getLength();
        for (int i = 0; i < path.getLength(); i++)
        {
            data[2 * i + 1] = (byte) path.getStep(i);
            data[2 * i + 2] = (byte) path.getStepArgument(i);
        }
        return new FrameTypeSignature(data, 0);
    }

    private static TypePath out(FrameTypeSignature path)
    {
        // Goes through text, which needs FrameTypeSignature.toString to produce the form
        // TypePath.fromString accepts.
        return path == null ? null : TypePath.fromString(path.toString());
    }

    private static AnnotationVisitor in(Visitor visitor)
    {
        // Null stays null, so when the mod's visitor declines an annotation, ASM is told to skip
        // its values.
        return visitor == null ? null : new AnnotationIn(visitor);
    }

    private static Visitor out(AnnotationVisitor visitor)
    {
        return visitor == null ? null : new AnnotationOut(visitor);
    }

    /**
     * Null returned by the sink is passed on as null, which tells ClassReader to skip that
     * annotation's, field's or method's contents.
     */
    static final class ClassIn extends ClassVisitor
    {
        private final ClassSink sink;

        ClassIn(ClassSink sink)
        {
            super(API);
            this.sink = sink;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
        {
            sink.visit(version, access, name, signature, superName, interfaces);
        }

        @Override
        public void visitSource(String source, String debug)
        {
            sink.visitSource(source, debug);
        }

        @Override
        public ModuleVisitor visitModule(String name, int access, String version)
        {
            sink.visitModule(name, access, version);
            // Always null, so ClassReader skips the module's requires, exports and other entries;
            // the sink sees only the module header.
            return null;
        }

        @Override
        public void visitOuterClass(String owner, String name, String descriptor)
        {
            sink.visitOuterClass(owner, name, descriptor);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible)
        {
            return in(sink.visitAnnotation(descriptor, visible));
        }

        @Override
        public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible)
        {
            return in(sink.visitTypeAnnotation(typeRef, in(typePath), descriptor, visible));
        }

        @Override
        public void visitAttribute(Attribute attribute)
        {
            sink.visitAttribute(attribute);
        }

        @Override
        public void visitInnerClass(String name, String outerName, String innerName, int access)
        {
            sink.visitInnerClass(name, outerName, innerName, access);
        }

        @Override
        public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value)
        {
            ForwardingVisitor field = sink.visitField(access, name, descriptor, signature, value);
            // Wrapped only when the sink returned a visitor; otherwise ClassReader skips the
            // field's annotations and attributes.
            return field == null ? null : new FieldIn(field);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
        {
            GlWriter method = sink.visitMethod(access, name, descriptor, signature, exceptions);
            // Likewise for methods: a null GlWriter makes ClassReader skip the method's
            // parameters, annotations and code.
            return method == null ? null : new MethodIn(method);
        }

        @Override
        public void visitEnd()
        {
            sink.visitEnd();
        }
    }

    static final class AnnotationIn extends AnnotationVisitor
    {
        private final Visitor visitor;

        AnnotationIn(Visitor visitor)
        {
            super(API);
            this.visitor = visitor;
        }

        @Override
        public void visit(String name, Object value)
        {
            // Converted so that the mod's visitor sees a TypeKey where ASM reads a class constant.
            visitor.visit(name, in(value));
        }

        @Override
        public void visitEnum(String name, String descriptor, String value)
        {
            visitor.visitEnum(name, descriptor, value);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String name, String descriptor)
        {
            return in(visitor.visitAnnotation(name, descriptor));
        }

        @Override
        public AnnotationVisitor visitArray(String name)
        {
            return in(visitor.visitArray(name));
        }

        @Override
        public void visitEnd()
        {
            visitor.visitEnd();
        }
    }

    static final class FieldIn extends FieldVisitor
    {
        private final ForwardingVisitor field;

        FieldIn(ForwardingVisitor field)
        {
            super(API);
            this.field = field;
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible)
        {
            // The mod's field visitor names its callbacks forward*, so each ASM field callback
            // maps to the matching forward method.
            return in(field.forwardAnnotation(descriptor, visible));
        }

        @Override
        public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible)
        {
            return in(field.forwardTypeAnnotation(typeRef, in(typePath), descriptor, visible));
        }

        @Override
        public void visitAttribute(Attribute attribute)
        {
            field.forwardAttribute(attribute);
        }

        @Override
        public void visitEnd()
        {
            field.forwardEnd();
        }
    }

    static final class MethodIn extends MethodVisitor
    {
        private final GlWriter method;

        MethodIn(GlWriter method)
        {
            super(API);
            this.method = method;
        }

        @Override
        public void visitParameter(String name, int access)
        {
            method.visitParameter(name, access);
        }

        @Override
        public AnnotationVisitor visitAnnotationDefault()
        {
            return in(method.visitAnnotationDefault());
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible)
        {
            return in(method.visitAnnotation(descriptor, visible));
        }

        @Override
        public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible)
        {
            return in(method.visitTypeAnnotation(typeRef, in(typePath), descriptor, visible));
        }

        @Override
        public AnnotationVisitor visitParameterAnnotation(int parameter, String descriptor, boolean visible)
        {
            return in(method.visitParameterAnnotation(parameter, descriptor, visible));
        }

        @Override
        public void visitAttribute(Attribute attribute)
        {
            method.visitAttribute(attribute);
        }

        @Override
        public void visitCode()
        {
            method.visitCode();
        }

        @Override
        public void visitFrame(int type, int numLocal, Object[] local, int numStack, Object[] stack)
        {
            // Frames are forwarded unconverted: their local and stack entries keep ASM's own
            // forms, namely strings, Integer constants and Labels.
            method.visitFrame(type, numLocal, local, numStack, stack);
        }

        @Override
        public void visitInsn(int opcode)
        {
            method.visitInsn(opcode);
        }

        @Override
        public void visitIntInsn(int opcode, int operand)
        {
            method.visitIntInsn(opcode, operand);
        }

        @Override
        public void visitVarInsn(int opcode, int var)
        {
            method.visitVarInsn(opcode, var);
        }

        @Override
        public void visitTypeInsn(int opcode, String type)
        {
            method.visitTypeInsn(opcode, type);
        }

        @Override
        public void visitFieldInsn(int opcode, String owner, String name, String descriptor)
        {
            method.visitFieldInsn(opcode, owner, name, descriptor);
        }

        @Override
        public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface)
        {
            method.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        }

        @Override
        public void visitInvokeDynamicInsn(String name, String descriptor, Handle bootstrap, Object... arguments)
        {
            // in turns a Handle into a MemberRef, so the cast holds; the bootstrap arguments are
            // converted one by one.
            method.visitInvokeDynamicInsn(name, descriptor, (MemberRef) in(bootstrap), in(arguments));
        }

        @Override
        public void visitJumpInsn(int opcode, Label label)
        {
            method.visitJumpInsn(opcode, label);
        }

        @Override
        public void visitLabel(Label label)
        {
            method.visitLabel(label);
        }

        @Override
        public void visitLdcInsn(Object value)
        {
            // ASM's ldc arrives as visitLdcConstant, with a Type constant turned into a TypeKey
            // and a Handle into a MemberRef.
            method.visitLdcConstant(in(value));
        }

        @Override
        public void visitIincInsn(int var, int increment)
        {
            method.visitIincInsn(var, increment);
        }

        @Override
        public void visitTableSwitchInsn(int min, int max, Label dflt, Label... labels)
        {
            method.visitTableSwitchInsn(min, max, dflt, labels);
        }

        @Override
        public void visitLookupSwitchInsn(Label dflt, int[] keys, Label[] labels)
        {
            method.visitLookupSwitchInsn(dflt, keys, labels);
        }

        @Override
        public void visitMultiANewArrayInsn(String descriptor, int dims)
        {
            method.visitMultiANewArrayInsn(descriptor, dims);
        }

        @Override
        public AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible)
        {
            return in(method.visitInsnAnnotation(typeRef, in(typePath), descriptor, visible));
        }

        @Override
        public void visitTryCatchBlock(Label start, Label end, Label handler, String type)
        {
            method.visitTryCatchBlock(start, end, handler, type);
        }

        @Override
        public AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible)
        {
            return in(method.visitTryCatchAnnotation(typeRef, in(typePath), descriptor, visible));
        }

        @Override
        public void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end, int index)
        {
            method.visitLocalVariable(name, descriptor, signature, start, end, index);
        }

        @Override
        public AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start, Label[] end, int[] index, String descriptor, boolean visible)
        {
            return in(method.visitLocalVariableAnnotation(typeRef, in(typePath), start, end, index, descriptor, visible));
        }

        @Override
        public void visitLineNumber(int line, Label start)
        {
            // Line numbers reach the GlWriter as visitInsnLabel, with the same line and label.
            method.visitInsnLabel(line, start);
        }

        @Override
        public void visitMaxs(int maxStack, int maxLocals)
        {
            method.visitMaxs(maxStack, maxLocals);
        }

        @Override
        public void visitEnd()
        {
            method.visitEnd();
        }
    }

    /**
     * Holds the ClassVisitor it forwards to; bytes reaches into cv to get the ClassWriter behind a
     * sink made by writer.
     */
    static final class ClassOut extends ClassSink
    {
        private final ClassVisitor cv;

        ClassOut(ClassVisitor cv)
        {
            this.cv = cv;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
        {
            cv.visit(version, access, name, signature, superName, interfaces);
        }

        @Override
        public void visitSource(String source, String debug)
        {
            cv.visitSource(source, debug);
        }

        @Override
        public DelegatingVisitor visitModule(String name, int access, String version)
        {
            // The module visitor, if ASM gives one, is ended at once, so a module with its name,
            // flags and version but no entries is written; the sink gets no visitor back.
            ModuleVisitor module = cv.visitModule(name, access, version);
            if (module != null) module.visitEnd();
            return null;
        }

        @Override
        public void visitOuterClass(String owner, String name, String descriptor)
        {
            cv.visitOuterClass(owner, name, descriptor);
        }

        @Override
        public Visitor visitAnnotation(String descriptor, boolean visible)
        {
            return out(cv.visitAnnotation(descriptor, visible));
        }

        @Override
        public Visitor visitTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
        {
            return out(cv.visitTypeAnnotation(typeRef, out(typePath), descriptor, visible));
        }

        @Override
        public void visitAttribute(Attribute attribute)
        {
            cv.visitAttribute(attribute);
        }

        @Override
        public void visitInnerClass(String name, String outerName, String innerName, int access)
        {
            cv.visitInnerClass(name, outerName, innerName, access);
        }

        @Override
        public ForwardingVisitor visitField(int access, String name, String descriptor, String signature, Object value)
        {
            FieldVisitor field = cv.visitField(access, name, descriptor, signature, value);
            // Null from ASM maps to null, so the mod's side gets no visitor for the field's
            // annotations and attributes.
            return field == null ? null : new FieldOut(field);
        }

        @Override
        public GlWriter visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
        {
            MethodVisitor method = cv.visitMethod(access, name, descriptor, signature, exceptions);
            return method == null ? null : new MethodOut(method);
        }

        @Override
        public void visitEnd()
        {
            cv.visitEnd();
        }
    }

    static final class AnnotationOut extends Visitor
    {
        private final AnnotationVisitor av;

        AnnotationOut(AnnotationVisitor av)
        {
            super(Opcodes.ASM6);
            this.av = av;
        }

        @Override
        public void visit(String name, Object value)
        {
            // out turns TypeKey and MemberRef back into ASM's Type and Handle before the value is
            // written.
            av.visit(name, out(value));
        }

        @Override
        public void visitEnum(String name, String descriptor, String value)
        {
            av.visitEnum(name, descriptor, value);
        }

        @Override
        public Visitor visitAnnotation(String name, String descriptor)
        {
            return out(av.visitAnnotation(name, descriptor));
        }

        @Override
        public Visitor visitArray(String name)
        {
            return out(av.visitArray(name));
        }

        @Override
        public void visitEnd()
        {
            av.visitEnd();
        }
    }

    static final class FieldOut extends ForwardingVisitor
    {
        private final FieldVisitor fv;

        FieldOut(FieldVisitor fv)
        {
            this.fv = fv;
        }

        @Override
        public Visitor forwardAnnotation(String descriptor, boolean visible)
        {
            return out(fv.visitAnnotation(descriptor, visible));
        }

        @Override
        public Visitor forwardTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
        {
            return out(fv.visitTypeAnnotation(typeRef, out(typePath), descriptor, visible));
        }

        @Override
        public void forwardAttribute(Attribute attribute)
        {
            fv.visitAttribute(attribute);
        }

        @Override
        public void forwardEnd()
        {
            fv.visitEnd();
        }
    }

    /**
     * Mirrors MethodIn call for call. The renamed callbacks are mapped back, and MemberRef,
     * TypeKey and FrameTypeSignature are converted to ASM's types.
     */
    static final class MethodOut extends GlWriter
    {
        private final MethodVisitor mv;

        MethodOut(MethodVisitor mv)
        {
            super(Opcodes.ASM6);
            this.mv = mv;
        }

        @Override
        public void visitParameter(String name, int access)
        {
            mv.visitParameter(name, access);
        }

        @Override
        public Visitor visitAnnotationDefault()
        {
            return out(mv.visitAnnotationDefault());
        }

        @Override
        public Visitor visitAnnotation(String descriptor, boolean visible)
        {
            return out(mv.visitAnnotation(descriptor, visible));
        }

        @Override
        public Visitor visitTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
        {
            return out(mv.visitTypeAnnotation(typeRef, out(typePath), descriptor, visible));
        }

        @Override
        public Visitor visitParameterAnnotation(int parameter, String descriptor, boolean visible)
        {
            return out(mv.visitParameterAnnotation(parameter, descriptor, visible));
        }

        @Override
        public void visitAttribute(Attribute attribute)
        {
            mv.visitAttribute(attribute);
        }

        @Override
        public void visitCode()
        {
            mv.visitCode();
        }

        @Override
        public void visitFrame(int type, int numLocal, Object[] local, int numStack, Object[] stack)
        {
            // When mv leads to the ClassWriter made by writer, it ignores these frames and
            // computes its own.
            mv.visitFrame(type, numLocal, local, numStack, stack);
        }

        @Override
        public void visitInsn(int opcode)
        {
            mv.visitInsn(opcode);
        }

        @Override
        public void visitIntInsn(int opcode, int operand)
        {
            mv.visitIntInsn(opcode, operand);
        }

        @Override
        public void visitVarInsn(int opcode, int var)
        {
            mv.visitVarInsn(opcode, var);
        }

        @Override
        public void visitTypeInsn(int opcode, String type)
        {
            mv.visitTypeInsn(opcode, type);
        }

        @Override
        public void visitFieldInsn(int opcode, String owner, String name, String descriptor)
        {
            mv.visitFieldInsn(opcode, owner, name, descriptor);
        }

        @Override
        public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface)
        {
            mv.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        }

        @Override
        public void visitInvokeDynamicInsn(String name, String descriptor, MemberRef bootstrap, Object... arguments)
        {
            // out turns a MemberRef into a Handle, so the cast holds.
            mv.visitInvokeDynamicInsn(name, descriptor, (Handle) out(bootstrap), out(arguments));
        }

        @Override
        public void visitJumpInsn(int opcode, Label label)
        {
            mv.visitJumpInsn(opcode, label);
        }

        @Override
        public void visitLabel(Label label)
        {
            mv.visitLabel(label);
        }

        @Override
        public void visitLdcConstant(Object value)
        {
            // The reverse of MethodIn's ldc mapping: the constant goes back to ASM's types and to
            // visitLdcInsn.
            mv.visitLdcInsn(out(value));
        }

        @Override
        public void visitIincInsn(int var, int increment)
        {
            mv.visitIincInsn(var, increment);
        }

        @Override
        public void visitTableSwitchInsn(int min, int max, Label dflt, Label... labels)
        {
            mv.visitTableSwitchInsn(min, max, dflt, labels);
        }

        @Override
        public void visitLookupSwitchInsn(Label dflt, int[] keys, Label[] labels)
        {
            mv.visitLookupSwitchInsn(dflt, keys, labels);
        }

        @Override
        public void visitMultiANewArrayInsn(String descriptor, int dims)
        {
            mv.visitMultiANewArrayInsn(descriptor, dims);
        }

        @Override
        public Visitor visitInsnAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
        {
            return out(mv.visitInsnAnnotation(typeRef, out(typePath), descriptor, visible));
        }

        @Override
        public void visitTryCatchBlock(Label start, Label end, Label handler, String type)
        {
            mv.visitTryCatchBlock(start, end, handler, type);
        }

        @Override
        public Visitor visitTryCatchAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
        {
            return out(mv.visitTryCatchAnnotation(typeRef, out(typePath), descriptor, visible));
        }

        @Override
        public void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end, int index)
        {
            mv.visitLocalVariable(name, descriptor, signature, start, end, index);
        }

        @Override
        public Visitor visitLocalVariableAnnotation(int typeRef, FrameTypeSignature typePath, Label[] start, Label[] end, int[] index, String descriptor, boolean visible)
        {
            return out(mv.visitLocalVariableAnnotation(typeRef, out(typePath), start, end, index, descriptor, visible));
        }

        @Override
        public void visitInsnLabel(int line, Label start)
        {
            // The reverse of MethodIn's line-number mapping.
            mv.visitLineNumber(line, start);
        }

        @Override
        public void visitMaxs(int maxStack, int maxLocals)
        {
            // With COMPUTE_FRAMES, the ClassWriter ignores these values and computes the maxima
            // itself.
            mv.visitMaxs(maxStack, maxLocals);
        }

        @Override
        public void visitEnd()
        {
            mv.visitEnd();
        }
    }
}
