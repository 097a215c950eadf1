package miteren;

import miteren.bootstrap.FcBootstrap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

/**
 * Static helpers that the mod's files share.
 */
public final class AsmUtil
{
    // --- logging

    /**
     * Hands a message to Logs.logSink when the sink reports its level. A Throwable as the last
     * argument goes with the message; the other arguments, if any, fill the format.
     */
    public static void log(LogLevel level, Named logger, String format, Object... args)
    {
        Reporter sink = Logs.logSink;
        if (!sink.shouldReport(level)) return;
        Throwable error = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        // The mod's hook frames leave the trace unless miteren.noStStripping is set.
        PropertyValues.trimStackTrace(error);
        sink.report(System.currentTimeMillis(), level, logger, args.length > (error != null ? 1 : 0) ? String.format(format, args) : format, error);
    }

    /**
     * Logs at ERROR.
     */
    public static void log(Named logger, String format, Object... args)
    {
        log(LogLevel.ERROR, logger, format, args);
    }

    public static void warn(Named logger, String format, Object... args)
    {
        log(LogLevel.WARN, logger, format, args);
    }

    public static void info(Named logger, String format, Object... args)
    {
        log(LogLevel.INFO, logger, format, args);
    }

    /**
     * Whether a comes after b in LogLevel's order, from most to least severe: a is less severe.
     */
    public static boolean isLessSevere(LogLevel a, LogLevel b)
    {
        return a.ordinal() > b.ordinal();
    }

    // --- bytecode

    public static ClassReader toClassReader(ByteBuffer bytes)
    {
        byte[] array = new byte[bytes.remaining()];
        bytes.duplicate().get(array);
        return new ClassReader(array);
    }

    /**
     * Reads the class into the sink; flags are ClassReader's.
     */
    public static void accept(ClassReader reader, ClassSink sink, int flags)
    {
        AsmBridge.read(reader, sink, flags);
    }

    public static ClassNodeBuilder readClass(ByteBuffer bytes)
    {
        ClassNodeBuilder node = new ClassNodeBuilder((byte) 0);
        accept(toClassReader(bytes), node, 0);
        return node;
    }

    /**
     * Writes the class with frames and maxima computed anew (see AsmBridge.writer).
     */
    public static ByteBuffer writeClass(ClassNodeBuilder node, ByteBuffer original)
    {
        ClassSink writer = AsmBridge.writer(original != null ? toClassReader(original) : null);
        acceptClass(node, writer);
        return AsmBridge.bytes(writer);
    }

    static void acceptClass(ClassNodeBuilder node, ClassSink cv)
    {
        cv.visit(node.version, node.access, node.name, node.signature, node.superName, (String[]) node.interfaces.toArray(new String[0]));
        if (node.sourceFile != null || node.sourceDebug != null) cv.visitSource(node.sourceFile, node.sourceDebug);
        if (node.module != null)
        {
            DelegatingVisitor module = cv.visitModule(node.module.name, node.module.access, node.module.version);
            if (module != null) module.visitEnd();
        }
        if (node.outerClass != null) cv.visitOuterClass(node.outerClass, node.outerMethod, node.outerMethodDesc);
        for (int i = 0; i < 2; i++)
        {
            for (Object a : list(i == 0 ? node.visibleAnnotations : node.invisibleAnnotations))
            {
                acceptAnnotation((CollectingAnnotationVisitor) a, cv.visitAnnotation(((CollectingAnnotationVisitor) a).name, i == 0));
            }
            for (Object a : list(i == 0 ? node.visibleTypeAnnotations : node.invisibleTypeAnnotations))
            {
                TypeAnnotationNode t = (TypeAnnotationNode) a;
                acceptAnnotation(t, cv.visitTypeAnnotation(t.typeRef, t.typePath, t.name, i == 0));
            }
        }
        for (Object a : list(node.attributes)) cv.visitAttribute((Attribute) a);
        for (Object c : node.innerClasses)
        {
            InnerClassNode inner = (InnerClassNode) c;
            cv.visitInnerClass(inner.name, inner.outerName, inner.innerName, inner.access);
        }
        for (Object f : node.fields) acceptMember((FieldNode) f, cv);
        for (Object m : node.methods) acceptMethod((MethodNode) m, cv);
        cv.visitEnd();
    }

    public static void acceptMember(FieldNode field, ClassSink cv)
    {
        ForwardingVisitor fv = cv.visitField(field.access, field.name, field.desc, field.signature, field.value);
        if (fv == null) return;
        for (int i = 0; i < 2; i++)
        {
            for (Object a : list(i == 0 ? field.visibleAnnotations : field.invisibleAnnotations))
            {
                acceptAnnotation((CollectingAnnotationVisitor) a, fv.forwardAnnotation(((CollectingAnnotationVisitor) a).name, i == 0));
            }
            for (Object a : list(i == 0 ? field.visibleTypeAnnotations : field.invisibleTypeAnnotations))
            {
                TypeAnnotationNode t = (TypeAnnotationNode) a;
                acceptAnnotation(t, fv.forwardTypeAnnotation(t.typeRef, t.typePath, t.name, i == 0));
            }
        }
        for (Object a : list(field.attributes)) fv.forwardAttribute((Attribute) a);
        fv.forwardEnd();
    }

    private static void acceptMethod(MethodNode method, ClassSink cv)
    {
        GlWriter mv = cv.visitMethod(method.access, method.name, method.desc, method.signature, (String[]) method.exceptions.toArray(new String[0]));
        if (mv == null) return;
        for (Object p : list(method.parameters)) mv.visitParameter(((NamedIndex) p).name, ((NamedIndex) p).index);
        if (method.annotationDefault != null)
        {
            Visitor av = mv.visitAnnotationDefault();
            acceptValue(av, null, method.annotationDefault);
            if (av != null) av.visitEnd();
        }
        for (int i = 0; i < 2; i++)
        {
            boolean visible = i == 0;
            for (Object a : list(visible ? method.visibleAnnotations : method.invisibleAnnotations))
            {
                acceptAnnotation((CollectingAnnotationVisitor) a, mv.visitAnnotation(((CollectingAnnotationVisitor) a).name, visible));
            }
            for (Object a : list(visible ? method.visibleTypeAnnotations : method.invisibleTypeAnnotations))
            {
                TypeAnnotationNode t = (TypeAnnotationNode) a;
                acceptAnnotation(t, mv.visitTypeAnnotation(t.typeRef, t.typePath, t.name, visible));
            }
            List[] parameters = visible ? method.visibleParameterAnnotations : method.invisibleParameterAnnotations;
            for (int p = 0; parameters != null && p < parameters.length; p++)
            {
                for (Object a : list(parameters[p]))
                {
                    acceptAnnotation((CollectingAnnotationVisitor) a, mv.visitParameterAnnotation(p, ((CollectingAnnotationVisitor) a).name, visible));
                }
            }
        }
        for (Object a : list(method.attributes)) mv.visitAttribute((Attribute) a);
        if (method.instructions.size > 0)
        {
            // Labels are made anew for each write, as a label belongs to one method writer.
            for (AbstractInsn insn = method.instructions.first; insn != null; insn = insn.next)
            {
                if (insn instanceof LabelInsn) ((LabelInsn) insn).label = null;
            }
            mv.visitCode();
            for (Object o : method.tryCatchBlocks)
            {
                ProgramEntry block = (ProgramEntry) o;
                mv.visitTryCatchBlock(getLabel(block.start), getLabel(block.end), getLabel(block.handler), block.type);
                for (int v = 0; v < 2; v++)
                {
                    for (Object a : list(v == 0 ? block.visibleTypeAnnotations : block.invisibleTypeAnnotations))
                    {
                        TypeAnnotationNode t = (TypeAnnotationNode) a;
                        acceptAnnotation(t, mv.visitTryCatchAnnotation(t.typeRef, t.typePath, t.name, v == 0));
                    }
                }
            }
            for (AbstractInsn insn = method.instructions.first; insn != null; insn = insn.next) insn.accept(mv);
            for (Object o : list(method.localVariables))
            {
                LocalRef local = (LocalRef) o;
                mv.visitLocalVariable(local.name, local.desc, local.signature, getLabel(local.start), getLabel(local.end), local.index);
            }
            for (int v = 0; v < 2; v++)
            {
                for (Object a : list(v == 0 ? method.visibleLocalVariableAnnotations : method.invisibleLocalVariableAnnotations))
                {
                    ClassInfo t = (ClassInfo) a;
                    int[] index = new int[t.index.size()];
                    for (int i = 0; i < index.length; i++) index[i] = (Integer) t.index.get(i);
                    acceptAnnotation(t, mv.visitLocalVariableAnnotation(t.typeRef, t.typePath, labels(t.start), labels(t.end), index, t.name, v == 0));
                }
            }
            mv.visitMaxs(method.maxStack, method.maxLocals);
        }
        mv.visitEnd();
    }

    private static List list(List list)
    {
        return list != null ? list : Collections.emptyList();
    }

    private static Label[] labels(List nodes)
    {
        Label[] labels = new Label[nodes.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = getLabel((LabelInsn) nodes.get(i));
        return labels;
    }

    /**
     * Replays a collected annotation's values into av, then ends it; a null av is skipped.
     */
    private static void acceptAnnotation(CollectingAnnotationVisitor annotation, Visitor av)
    {
        if (av == null) return;
        List values = list(annotation.values);
        for (int i = 0; i < values.size(); i += 2) acceptValue(av, (String) values.get(i), values.get(i + 1));
        av.visitEnd();
    }

    private static void acceptValue(Visitor av, String name, Object value)
    {
        if (av == null) return;
        if (value instanceof String[])
        {
            av.visitEnum(name, ((String[]) value)[0], ((String[]) value)[1]);
        }
        else if (value instanceof CollectingAnnotationVisitor)
        {
            acceptAnnotation((CollectingAnnotationVisitor) value, av.visitAnnotation(name, ((CollectingAnnotationVisitor) value).name));
        }
        else if (value instanceof List)
        {
            Visitor array = av.visitArray(name);
            if (array == null) return;
            for (Object element : (List) value) acceptValue(array, null, element);
            array.visitEnd();
        }
        else
        {
            av.visit(name, value);
        }
    }

    // Instruction lists, laid out as InsnList's first, last and size, with nodes as the index cache.

    public static void append(InsnList list, AbstractInsn insn)
    {
        list.size++;
        if (list.last == null)
        {
            list.first = insn;
        }
        else
        {
            list.last.next = insn;
            insn.previous = list.last;
        }
        list.last = insn;
        list.nodes = null;
        insn.index = 0;
    }

    /**
     * Moves all of source to the end of list; source is left empty.
     */
    public static void addAll(InsnList list, InsnList source)
    {
        if (source.size == 0) return;
        list.size += source.size;
        if (list.last == null)
        {
            list.first = source.first;
        }
        else
        {
            list.last.next = source.first;
            source.first.previous = list.last;
        }
        list.last = source.last;
        list.nodes = null;
        clear(source);
    }

    /**
     * Inserts at the head of the list.
     */
    public static void insert(InsnList list, AbstractInsn insn)
    {
        list.size++;
        if (list.first == null)
        {
            list.last = insn;
        }
        else
        {
            list.first.previous = insn;
            insn.next = list.first;
        }
        list.first = insn;
        list.nodes = null;
        insn.index = 0;
    }

    /**
     * Moves all of source in after location; source is left empty.
     */
    public static void insert(InsnList list, AbstractInsn location, InsnList source)
    {
        if (source.size == 0) return;
        list.size += source.size;
        AbstractInsn next = location.next;
        if (next == null) list.last = source.last;
        else next.previous = source.last;
        location.next = source.first;
        source.last.next = next;
        source.first.previous = location;
        list.nodes = null;
        clear(source);
    }

    public static void insertAfter(InsnList list, AbstractInsn location, AbstractInsn insn)
    {
        list.size++;
        AbstractInsn next = location.next;
        if (next == null) list.last = insn;
        else next.previous = insn;
        location.next = insn;
        insn.next = next;
        insn.previous = location;
        list.nodes = null;
        insn.index = 0;
    }

    public static void insertBefore(InsnList list, AbstractInsn location, AbstractInsn insn)
    {
        list.size++;
        AbstractInsn previous = location.previous;
        if (previous == null) list.first = insn;
        else previous.next = insn;
        location.previous = insn;
        insn.next = location;
        insn.previous = previous;
        list.nodes = null;
        insn.index = 0;
    }

    /**
     * Moves all of source in before location; source is left empty.
     */
    public static void insertBefore(InsnList list, AbstractInsn location, InsnList source)
    {
        if (source.size == 0) return;
        list.size += source.size;
        AbstractInsn previous = location.previous;
        if (previous == null) list.first = source.first;
        else previous.next = source.first;
        location.previous = source.last;
        source.last.next = location;
        source.first.previous = previous;
        list.nodes = null;
        clear(source);
    }

    /**
     * Empties the list without unlinking its nodes, which may have moved to another list.
     */
    public static void clear(InsnList list)
    {
        list.first = null;
        list.last = null;
        list.size = 0;
        list.nodes = null;
    }

    public static int indexOf(InsnList list, AbstractInsn insn)
    {
        if (list.nodes == null) list.nodes = buildIndexCache(list);
        return insn.index;
    }

    public static AbstractInsn nodeAt(InsnList list, int index)
    {
        if (list.nodes == null) list.nodes = buildIndexCache(list);
        return list.nodes[index];
    }

    /**
     * The nodes in order, each given its index.
     */
    public static AbstractInsn[] buildIndexCache(InsnList list)
    {
        AbstractInsn[] nodes = new AbstractInsn[list.size];
        int i = 0;
        for (AbstractInsn insn = list.first; insn != null; insn = insn.next)
        {
            nodes[i] = insn;
            insn.index = i++;
        }
        return nodes;
    }

    public static ListIterator listIterator(InsnList list, int index)
    {
        return new LinkedListIterator(list, index);
    }

    /**
     * A copy of the list with copies of its nodes; labels in it get new labels.
     */
    public static InsnList copy(InsnList list)
    {
        Map labels = new HashMap();
        for (AbstractInsn insn = list.first; insn != null; insn = insn.next)
        {
            if (insn instanceof LabelInsn) labels.put(insn, new LabelInsn());
        }
        InsnList copy = new InsnList();
        for (AbstractInsn insn = list.first; insn != null; insn = insn.next) append(copy, insn.clone(labels));
        return copy;
    }

    // Labels

    public static LabelInsn getLabelNode(Label label)
    {
        if (!(label.info instanceof LabelInsn)) label.info = new LabelInsn();
        return (LabelInsn) label.info;
    }

    public static LabelInsn[] getLabelNodes(Label[] labels)
    {
        LabelInsn[] nodes = new LabelInsn[labels.length];
        for (int i = 0; i < labels.length; i++) nodes[i] = getLabelNode(labels[i]);
        return nodes;
    }

    public static Label getLabel(LabelInsn node)
    {
        if (node.label == null) node.label = new Label();
        return node.label;
    }

    public static LabelInsn cloneLabel(LabelInsn label, Map labels)
    {
        return (LabelInsn) labels.get(label);
    }

    public static LabelInsn[] cloneLabels(List nodes, Map labels)
    {
        LabelInsn[] clones = new LabelInsn[nodes.size()];
        for (int i = 0; i < clones.length; i++) clones[i] = (LabelInsn) labels.get(nodes.get(i));
        return clones;
    }

    /**
     * Labels in a frame's types stand as their label nodes.
     */
    public static Object[] toFrameTypes(Object[] types)
    {
        Object[] nodes = new Object[types.length];
        for (int i = 0; i < types.length; i++) nodes[i] = types[i] instanceof Label ? getLabelNode((Label) types[i]) : types[i];
        return nodes;
    }

    /**
     * Emits the type annotations attached to an instruction, after the instruction.
     */
    public static void acceptAnnotations(AbstractInsn insn, GlWriter mv)
    {
        for (int v = 0; v < 2; v++)
        {
            for (Object a : list(v == 0 ? insn.visibleAnnotations : insn.invisibleAnnotations))
            {
                TypeAnnotationNode t = (TypeAnnotationNode) a;
                acceptAnnotation(t, mv.visitInsnAnnotation(t.typeRef, t.typePath, t.name, v == 0));
            }
        }
    }

    public static AbstractInsn cloneAnnotations(AbstractInsn copy, AbstractInsn insn)
    {
        if (insn.visibleAnnotations != null) copy.visibleAnnotations = new ArrayList(insn.visibleAnnotations);
        if (insn.invisibleAnnotations != null) copy.invisibleAnnotations = new ArrayList(insn.invisibleAnnotations);
        return copy;
    }

    // Descriptors and types

    /**
     * The descriptors of a method's arguments, in order.
     */
    public static List<String> getArgumentDescriptors(String desc)
    {
        List<String> arguments = new ArrayList<>();
        for (int i = 1; desc.charAt(i) != ')'; )
        {
            int start = i;
            while (desc.charAt(i) == '[') i++;
            i = desc.charAt(i) == 'L' ? desc.indexOf(';', i) + 1 : i + 1;
            arguments.add(desc.substring(start, i));
        }
        return arguments;
    }

    public static String getReturnDescriptor(String desc)
    {
        return desc.substring(desc.indexOf(')') + 1);
    }

    public static int loadOpcode(String type)
    {
        switch (type.charAt(0))
        {
            case 'Z': case 'B': case 'C': case 'S': case 'I': return Opcodes.ILOAD;
            case 'J': return Opcodes.LLOAD;
            case 'F': return Opcodes.FLOAD;
            case 'D': return Opcodes.DLOAD;
            default: return Opcodes.ALOAD;
        }
    }

    /**
     * Local variable slots a value of the type takes.
     */
    public static int sizeOf(String type)
    {
        return type.equals("J") || type.equals("D") ? 2 : 1;
    }

    /**
     * The return instruction for a return type descriptor.
     */
    public static AbstractInsn returnInsn(String type)
    {
        return new IntValueNode(type.equals("V") ? Opcodes.RETURN : loadOpcode(type) - Opcodes.ILOAD + Opcodes.IRETURN);
    }

    public static boolean isReturnOpcode(int opcode)
    {
        return opcode >= Opcodes.IRETURN && opcode <= Opcodes.RETURN;
    }

    /**
     * The call that boxes a primitive of the type; empty for reference types.
     */
    public static InsnList boxInsns(String type)
    {
        InsnList list = new InsnList();
        String box = BOXES.get(type);
        if (box != null) append(list, new MethodInsn(Opcodes.INVOKESTATIC, "java/lang/" + box, "valueOf", "(" + type + ")Ljava/lang/" + box + ";", false));
        return list;
    }

    private static final Map<String, String> BOXES = new HashMap<>();

    static
    {
        String[] boxes = {"Z", "Boolean", "B", "Byte", "C", "Character", "S", "Short", "I", "Integer", "J", "Long", "F", "Float", "D", "Double"};
        for (int i = 0; i < boxes.length; i += 2) BOXES.put(boxes[i], boxes[i + 1]);
    }

    /**
     * A call to the static method "owner/name" with the given descriptor.
     */
    public static MethodInsn staticCall(String method, String desc)
    {
        int slash = method.lastIndexOf('/');
        return new MethodInsn(Opcodes.INVOKESTATIC, method.substring(0, slash), method.substring(slash + 1), desc, false);
    }

    /**
     * How many values an instruction takes from the stack (first) and puts on it (second). The
     * dup2 and pop2 forms are counted as if on values of one slot.
     */
    public static IntPair stackEffect(AbstractInsn insn)
    {
        int opcode = insn.opcode;
        switch (insn.getType())
        {
            case 4:
                boolean get = opcode == Opcodes.GETFIELD || opcode == Opcodes.GETSTATIC;
                return new IntPair((opcode == Opcodes.GETFIELD || opcode == Opcodes.PUTFIELD ? 1 : 0) + (get ? 0 : 1), get ? 1 : 0);
            case 5:
            case 6:
                String desc = insn instanceof MethodInsn ? ((MethodInsn) insn).desc : ((DynamicCallInsn) insn).desc;
                int receiver = opcode == Opcodes.INVOKESTATIC || opcode == Opcodes.INVOKEDYNAMIC ? 0 : 1;
                return new IntPair(getArgumentDescriptors(desc).size() + receiver, getReturnDescriptor(desc).equals("V") ? 0 : 1);
            case 13:
                return new IntPair(((LocalIndexInsn) insn).dims, 1);
            case 8: case 14: case 15:
                return new IntPair(0, 0);
        }
        if (opcode < 0 || opcode >= STACK_EFFECTS.length()) throw new IllegalArgumentException("opcode " + opcode);
        int effect = STACK_EFFECTS.charAt(opcode) - 'A';
        return new IntPair(effect >> 3, effect & 7);
    }

    /**
     * Per opcode from nop to ifnonnull: 'A' + (values taken << 3 | values put); getfield, the
     * calls and multianewarray are worked out from their operands above.
     */
    static final String STACK_EFFECTS = "ABBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBRRRRRRRRIIIIIIIIIIIIIIIIIIIIIIIIIYYYYYYYYIQKT]U^gSRRRRRRRRRRRRRRRRRRRRJJJJRRRRRRRRRRRRAJJJJJJJJJJJJJJJRRRRRIIIIIIQQQQQQQQABAIIIIIIIAAAAAAAAAABJJJIJJIIAAII";

    /**
     * Moves every local variable at or above the slot one slot up, to free the slot.
     */
    public static void shiftLocals(InsnList list, int slot)
    {
        for (AbstractInsn insn = list.first; insn != null; insn = insn.next)
        {
            if (insn instanceof InsnNode && ((InsnNode) insn).var >= slot) ((InsnNode) insn).var++;
            else if (insn instanceof IincNode && ((IincNode) insn).varIndex >= slot) ((IincNode) insn).varIndex++;
        }
    }

    /**
     * Finds a method by name; there must be one.
     */
    public static MethodNode findMethod(ClassNodeBuilder classNode, String name)
    {
        for (Object m : classNode.methods)
        {
            if (((MethodNode) m).name.equals(name)) return (MethodNode) m;
        }
        throw new IllegalArgumentException("unknown method " + name + " in " + classNode.name);
    }

    /**
     * Empties a method's body, its exception table and its local variable tables, to write it anew.
     */
    public static void prepareMethod(MethodNode method)
    {
        clear(method.instructions);
        method.tryCatchBlocks.clear();
        if (method.localVariables != null) method.localVariables.clear();
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
    }

    public static TypeKey toTypeKey(String desc)
    {
        int kind = "VZCBSIFJD[L(".indexOf(desc.charAt(0));
        if (kind < 9) return PRIMITIVES[kind];
        return kind == 10 ? new TypeKey(10, desc.toCharArray(), 1, desc.length() - 2) : new TypeKey(kind, desc.toCharArray(), 0, desc.length());
    }

    private static final TypeKey[] PRIMITIVES = {TypeKey.KIND_0, TypeKey.KIND_1, TypeKey.KIND_2, TypeKey.KIND_3, TypeKey.KIND_4, TypeKey.KIND_5, TypeKey.KIND_6, TypeKey.KIND_7, TypeKey.KIND_8};

    /**
     * The type of an internal name, such as java/lang/Object or [I.
     */
    public static TypeKey typeForName(String internalName)
    {
        return toTypeKey(internalName.charAt(0) == '[' ? internalName : "L" + internalName + ";");
    }

    /**
     * The type's descriptor; a primitive's is the char packed in the top byte of its offset.
     */
    public static String describe(TypeKey type)
    {
        if (type.kind < 9) return String.valueOf((char) (type.offset >>> 24));
        String text = new String(type.chars, type.offset, type.length);
        return type.kind == 10 ? "L" + text + ";" : text;
    }

    // Analysis frames: locals, then the stack, in one array.

    public static void copyFrame(Frame frame, Frame source)
    {
        frame.top = source.top;
        System.arraycopy(source.types, 0, frame.types, 0, frame.types.length);
        frame.stackSize = source.stackSize;
    }

    public static CountProvider getLocal(Frame frame, int index)
    {
        if (index >= frame.localCount) throw new IndexOutOfBoundsException("Trying to get an inexistent local variable " + index);
        return frame.types[index];
    }

    public static CountProvider getStack(Frame frame, int index)
    {
        return frame.types[frame.localCount + index];
    }

    /**
     * Merges the types that frame leaves into dst's input: the first merge takes them, a later one
     * makes each slot that differs unknown; stack sizes must agree. A catch handler's dst
     * (catchTypeIndex not 0) takes the locals and the caught type alone on the stack. dst's run
     * starts over from its input. Gives whether that input changed.
     */
    public static boolean simulate(FrameBase frame, ClassContext cc, FrameBase dst, int catchTypeIndex)
    {
        int[] stack = catchTypeIndex != 0 ? new int[] {catchTypeIndex} : Arrays.copyOf(frame.stack, frame.top);
        boolean changed = (dst.flags & FrameBase.MERGED) == 0;
        if (changed)
        {
            dst.inputLocals = frame.locals.clone();
            dst.inputStack = stack;
            dst.flags |= FrameBase.MERGED;
        }
        else
        {
            if (stack.length != dst.inputStack.length) throw new IllegalStateException("stack sizes differ: " + stack.length + " and " + dst.inputStack.length);
            changed = mergeTypes(dst.inputLocals, frame.locals) | mergeTypes(dst.inputStack, stack);
        }
        dst.locals = dst.inputLocals.clone();
        dst.stack = dst.inputStack.clone();
        dst.top = dst.stack.length;
        dst.outputStack = new int[0];
        return changed;
    }

    private static boolean mergeTypes(int[] types, int[] other)
    {
        boolean changed = false;
        for (int i = 0; i < types.length; i++)
        {
            if (types[i] != 0 && (i >= other.length || other[i] != types[i]))
            {
                types[i] = 0;
                changed = true;
            }
        }
        return changed;
    }

    // Checks

    public static void checkVisitable(TypeAnnotationChecker checker)
    {
        if (checker.visited) throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
    }

    /**
     * Accepts a field descriptor: a primitive, a class type "Lname;" or an array of either.
     */
    public static void checkDescriptor(String desc)
    {
        int i = 0;
        while (desc != null && i < desc.length() && desc.charAt(i) == '[') i++;
        boolean valid = desc != null && i < desc.length() && ("ZCBSIFJD".indexOf(desc.charAt(i)) >= 0 && i == desc.length() - 1
                || desc.charAt(i) == 'L' && desc.indexOf(';') == desc.length() - 1 && desc.length() - i > 2);
        if (!valid) throw new IllegalArgumentException("Invalid descriptor: " + desc);
    }

    /**
     * A field's type reference has its sort in the top byte and nothing else.
     */
    public static void checkTypeRef(int typeRef, FrameTypeSignature typePath)
    {
        if ((typeRef & 0x00FFFFFF) != 0) throw new IllegalArgumentException("Invalid type reference 0x" + Integer.toHexString(typeRef));
    }

    // Remapping: ClassRemap's source class takes the target's name, its renames map other classes.

    /**
     * The mapped internal name; the same instance when nothing maps.
     */
    public static String remapClassName(ClassRemap remap, String name, String target)
    {
        if (name.charAt(0) == '[') return remapTypeDesc(remap, name, target);
        if (name.equals(remap.source)) return target;
        String mapped = (String) remap.renames.get(name);
        return mapped != null ? mapped : name;
    }

    /**
     * Maps every class named in a type or method descriptor; the same instance when nothing maps.
     */
    public static String remapTypeDesc(ClassRemap remap, String desc, String target)
    {
        StringBuilder mapped = null;
        int copied = 0;
        for (int i = desc.indexOf('L'); i >= 0; i = desc.indexOf('L', i))
        {
            int end = desc.indexOf(';', i);
            String name = desc.substring(i + 1, end);
            String newName = remapClassName(remap, name, target);
            if (newName != name)
            {
                if (mapped == null) mapped = new StringBuilder();
                mapped.append(desc, copied, i + 1).append(newName);
                copied = end;
            }
            i = end + 1;
        }
        return mapped == null ? desc : mapped.append(desc, copied, desc.length()).toString();
    }

    /**
     * Frame types with the class names among them mapped.
     */
    public static Object[] remapArray(ClassRemap remap, Object[] types, String target)
    {
        if (types == null) return null;
        Object[] mapped = types.clone();
        for (int i = 0; i < mapped.length; i++)
        {
            if (mapped[i] instanceof String) mapped[i] = remapClassName(remap, (String) mapped[i], target);
        }
        return mapped;
    }

    // --- transformer chain

    private static final List<ClassTransformerEntry> chainSteps = new ArrayList<>();
    private static final Map<ClassTransformerEntry, List<Object>> chainTransformers = new HashMap<>();

    /**
     * Adds a step to Transformer's chain, or a transformer to the step whose transformer class it
     * is an instance of, and publishes the new chain.
     */
    public static synchronized void register(Object transformer)
    {
        if (transformer instanceof ClassTransformerEntry)
        {
            chainSteps.add((ClassTransformerEntry) transformer);
            chainTransformers.put((ClassTransformerEntry) transformer, new ArrayList<>());
        }
        else
        {
            ClassTransformerEntry step = null;
            for (ClassTransformerEntry s : chainSteps)
            {
                if (s.getTransformerClass().isInstance(transformer)) step = s;
            }
            if (step == null) throw new IllegalArgumentException("no chain step for " + transformer.getClass().getName());
            chainTransformers.get(step).add(transformer);
        }
        List<Object> entries = new ArrayList<>();
        for (ClassTransformerEntry step : chainSteps)
        {
            entries.add(step);
            entries.add(chainTransformers.get(step).size());
            entries.addAll(chainTransformers.get(step));
        }
        Transformer.activeTransformers = new TransformerData(entries.toArray());
    }

    // --- patch registry (AsmTransformer and the patches)

    /**
     * The keys patches are registered under for all of a class (run first, with no method) and for
     * each of its methods.
     */
    static final String CLASS_PATCHES = "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(";
    static final String METHOD_PATCHES = "QB;oZ[iwfu`s+BN#+MZ7rf`[US5Q+Y4ru6ifZmbr";
    private static final String KEY_DIGITS;

    static
    {
        StringBuilder digits = new StringBuilder(85);
        for (char c = '!'; c <= 'w'; c++)
        {
            if (c != '"' && c != '\\') digits.append(c);
        }
        KEY_DIGITS = digits.toString();
    }

    /**
     * A name's key: its SHA-256 digest in base 85, five digits for every four bytes, most
     * significant first, over the characters from '!' to 'w' less '"' and '\'.
     */
    public static String hashKey(String name)
    {
        byte[] digest;
        try
        {
            digest = java.security.MessageDigest.getInstance("SHA-256").digest(name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        catch (java.security.NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
        char[] key = new char[40];
        for (int i = 0; i < 8; i++)
        {
            long group = (digest[4 * i] & 0xFFL) << 24 | (digest[4 * i + 1] & 0xFF) << 16 | (digest[4 * i + 2] & 0xFF) << 8 | digest[4 * i + 3] & 0xFF;
            for (int d = 4; d >= 0; d--, group /= 85) key[5 * i + d] = KEY_DIGITS.charAt((int) (group % 85));
        }
        return new String(key);
    }

    /**
     * The key a class, member or descriptor name is registered under.
     */
    public static String mapName(String name)
    {
        return hashKey(name);
    }

    /**
     * A member's name as the keys know it; the owner and descriptor serve the name mapper.
     */
    public static String memberKey(String owner, String name, String desc)
    {
        return ReturnOpcodes.remapper.mapMethodName(owner, name, desc);
    }

    /**
     * What a member key adds to pick one overload.
     */
    public static String descriptorKey(String desc)
    {
        return desc;
    }

    /**
     * A key as the messages show it; keys can't be turned back into names.
     */
    public static String describe(String key)
    {
        return key;
    }

    /**
     * Whether a patch applied at least the expected number of times.
     */
    public static boolean checkCount(int count, int expected)
    {
        return count >= expected;
    }

    /**
     * Whether the member matches the key, by its name alone or its name and descriptor, and the
     * descriptor key when one is given.
     */
    public static boolean matchesMember(String owner, String name, String desc, String key, String descKey)
    {
        String member = memberKey(owner, name, desc);
        return (key.equals(mapName(member)) || key.equals(mapName(member + descriptorKey(desc)))) && (descKey == null || descKey.equals(mapName(descriptorKey(desc))));
    }

    public static boolean matchesMember(String owner, String name, String desc, String key)
    {
        return matchesMember(owner, name, desc, key, null);
    }

    public static boolean matchField(FieldInsn insn, String key, String descKey)
    {
        return matchesMember(insn.owner, insn.name, insn.desc, key, descKey);
    }

    public static boolean matchMethod(MethodInsn insn, String key)
    {
        return matchesMember(insn.owner, insn.name, insn.desc, key, null);
    }

    /**
     * The method whose key is given, with the descriptor when one is given; null when there is none.
     */
    public static MethodNode findMethod(ClassNodeBuilder classNode, String desc, String key)
    {
        for (Object m : classNode.methods)
        {
            MethodNode method = (MethodNode) m;
            if ((desc == null || desc.equals(method.desc)) && matchesMember(classNode.name, method.name, method.desc, key)) return method;
        }
        return null;
    }

    public static ClassBytes findClass(String classKey)
    {
        return (ClassBytes) AsmTransformer.classCache.get(classKey);
    }

    /**
     * The patches registered for the class under the key, made when create is set and there are
     * none; null otherwise.
     */
    public static List<Patch> getPatches(ClassBytes classBytes, String key, boolean create)
    {
        List<Patch> patches = (List<Patch>) classBytes.cache.get(key);
        if (patches == null && create) classBytes.cache.put(key, patches = new ArrayList<>());
        return patches;
    }

    public static synchronized void addPatch(String classKey, String key, Patch patch)
    {
        ClassBytes classBytes = findClass(classKey);
        if (classBytes == null) AsmTransformer.classCache.put(classKey, classBytes = new ClassBytes());
        getPatches(classBytes, key, true).add(patch);
        AsmTransformer.transformedClasses.add(classKey);
    }

    /**
     * A call to the hook "owner/name" at the method's head or before each of its returns; see
     * MethodPatcher for the modes.
     */
    public static void registerRedirect(String classKey, String methodKey, int at, String hook, Mode mode)
    {
        addPatch(classKey, methodKey, new MethodPatcher(at, hook, mode));
    }

    /**
     * Each call the target key names in the method becomes a static call to the hook, which takes
     * the receiver first for instance calls; with no hook the call is dropped, its arguments
     * popped and a zero pushed for its result. It must happen count times.
     */
    public static void registerMemberRedirect(String classKey, String methodKey, final String targetKey, final String hook, final int count)
    {
        addPatch(classKey, methodKey, new Patch()
        {
            private int redirected;

            public boolean apply(ClassNodeBuilder classNode, MethodNode method)
            {
                boolean changed = false;
                for (ListIterator it = listIterator(method.instructions, 0); it.hasNext(); )
                {
                    AbstractInsn insn = (AbstractInsn) it.next();
                    if (!(insn instanceof MethodInsn) || !matchMethod((MethodInsn) insn, targetKey)) continue;
                    MethodInsn call = (MethodInsn) insn;
                    boolean instance = call.opcode != Opcodes.INVOKESTATIC;
                    String desc = instance ? "(L" + call.owner + ";" + call.desc.substring(1) : call.desc;
                    if (hook != null)
                    {
                        it.set(staticCall(hook, desc));
                    }
                    else
                    {
                        List<String> arguments = getArgumentDescriptors(desc);
                        it.remove();
                        for (int i = arguments.size() - 1; i >= 0; i--) it.add(new IntValueNode(sizeOf(arguments.get(i)) == 2 ? Opcodes.POP2 : Opcodes.POP));
                        String result = getReturnDescriptor(desc);
                        if (!result.equals("V")) it.add(new IntValueNode("ZBCSI".indexOf(result.charAt(0)) >= 0 ? Opcodes.ICONST_0 : result.equals("J") ? Opcodes.LCONST_0 : result.equals("F") ? Opcodes.FCONST_0 : result.equals("D") ? Opcodes.DCONST_0 : Opcodes.ACONST_NULL));
                    }
                    redirected++;
                    changed = true;
                }
                return changed;
            }

            public void reset()
            {
                redirected = 0;
            }

            public boolean succeeded()
            {
                return checkCount(redirected, count);
            }

            public String toString()
            {
                return "mr " + hook + " " + redirected;
            }
        });
    }

    /**
     * The method's first interface call on the owner the key names becomes a virtual call to this
     * class's method that the second key names, which takes the receiver first.
     */
    public static void redirectInterfaceCall(String classKey, String methodKey, String ownerKey, String targetKey)
    {
        addPatch(classKey, methodKey, new MethodCallRedirector(ownerKey, targetKey));
    }

    /**
     * Renames the member the key names.
     */
    public static void registerAlias(final String classKey, final String memberKey, final String alias)
    {
        addPatch(classKey, CLASS_PATCHES, new Patch()
        {
            private int renamed;

            public boolean apply(ClassNodeBuilder classNode, MethodNode method)
            {
                for (Object m : classNode.methods)
                {
                    MethodNode target = (MethodNode) m;
                    if (matchesMember(classNode.name, target.name, target.desc, memberKey))
                    {
                        target.name = alias;
                        renamed++;
                    }
                }
                for (Object f : classNode.fields)
                {
                    FieldNode field = (FieldNode) f;
                    if (matchesMember(classNode.name, field.name, field.desc, memberKey))
                    {
                        field.name = alias;
                        renamed++;
                    }
                }
                return false;
            }

            public void reset()
            {
                renamed = 0;
            }

            public boolean succeeded()
            {
                return checkCount(renamed, 1);
            }

            public String toString()
            {
                return "alias " + alias + " " + renamed;
            }
        });
    }

    public static void setAccess(String classKey, String fieldKey, AccessModifier... modifiers)
    {
        addPatch(classKey, CLASS_PATCHES, new FieldAccessPatch(fieldKey, modifiers));
    }

    /**
     * Removes the field the key (and the descriptor key, when given) names.
     */
    public static void removeField(String classKey, String fieldKey, String descKey)
    {
        addPatch(classKey, CLASS_PATCHES, new PendingRemoval(fieldKey, descKey));
    }

    /**
     * Takes final off the field the key names.
     */
    public static void removeFinal(String classKey, String fieldKey)
    {
        setAccess(classKey, fieldKey, AccessModifier.UnFinal);
    }

    /**
     * Adds a public field of the name and descriptor.
     */
    public static void addField(String classKey, final String name, final String desc)
    {
        addPatch(classKey, CLASS_PATCHES, new ResettableFlag()
        {
            public boolean apply(ClassNodeBuilder classNode, MethodNode method)
            {
                classNode.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, name, desc, null, null));
                active = true;
                return false;
            }

            public String toString()
            {
                return "field " + name + " " + active;
            }
        });
    }

    /**
     * A class visitor for the classes it accepts, in the chain's TransformerHook step.
     */
    public static void addHook(VisitorFactory hook)
    {
        register(hook);
    }

    /**
     * Every hook that a registered call patch names is a class the game class loader has; each
     * one that is not is logged.
     */
    public static void validate()
    {
        for (Object classBytes : AsmTransformer.classCache.values())
        {
            for (Object entry : new ClassMethods((ClassBytes) classBytes))
            {
                Object patch = ((Map.Entry) entry).getValue();
                String hook = patch instanceof MethodPatcher ? ((MethodPatcher) patch).hook : null;
                if (hook != null && Thread.currentThread().getContextClassLoader().getResource(hook.substring(0, hook.lastIndexOf('/')) + ".class") == null)
                {
                    log(FcBootstrap.logger, "unknown hook %s", hook);
                }
            }
        }
    }

    /**
     * Reports that one more of the registered classes was patched.
     */
    public static void classProcessed()
    {
        info(FcBootstrap.logger, "patched %d of %d classes", AsmTransformer.loadedCount - AsmTransformer.transformedClasses.size(), AsmTransformer.loadedCount);
    }

    /**
     * Writes the class as far as it got to miteren-dump/name.class, for the miteren.asm.dump
     * property.
     */
    public static void dump(String className, ClassNodeBuilder node)
    {
        try
        {
            java.nio.file.Path file = java.nio.file.Paths.get("miteren-dump", className + ".class");
            java.nio.file.Files.createDirectories(file.getParent());
            ByteBuffer bytes = writeClass(node, null);
            java.nio.file.Files.write(file, java.util.Arrays.copyOfRange(bytes.array(), bytes.position(), bytes.limit()));
        }
        catch (Exception ex)
        {
            log(FcBootstrap.logger, "can't dump %s", className, ex);
        }
    }

    /**
     * The slots SpareSlotPatcher puts in place of 32: twice as many when texture updates are
     * buffered (with auto, on more than two cores).
     */
    public static int spareSlots(BufferMode mode)
    {
        return mode == BufferMode.TRUE || mode == BufferMode.AUTO && Runtime.getRuntime().availableProcessors() > 2 ? 64 : 32;
    }

    // LWJGL hooking (LwjglHookTransformer)

    /**
     * The hook classes as the hook targets name them: "miteren/gv/a" is GLEmulator's first
     * method of the hook's descriptor.
     */
    private static final String[] HOOK_CLASSES = {"gv", "GLEmulator", "kw", "DisplayAccess", "iJ", "AudioLibrary", "ds", "MouseInput", "cM", "ShaderCommands",
        "aT", "VertexArrayOps", "dn", "FramebufferGl", "s", "KeyboardAccess", "aD", "BufferOps", "jc", "Buffers", "gA", "SysInfo", "jk", "LwjglErrorReporter"};

    /**
     * The real "owner/name" of a hook target: its letter is the method's place among the hook
     * class's static methods of the descriptor, in the order the class file declares them.
     */
    public static String resolveHook(String target, String desc)
    {
        String[] parts = target.split("/");
        for (int i = 0; i < HOOK_CLASSES.length; i += 2)
        {
            if (!HOOK_CLASSES[i].equals(parts[1])) continue;
            String owner = "miteren/" + HOOK_CLASSES[i + 1];
            int place = parts[2].charAt(0) - 'a';
            for (Object m : AsmBridge.readMethods(owner))
            {
                MethodNode method = (MethodNode) m;
                if (method.desc.equals(desc) && (method.access & Opcodes.ACC_STATIC) != 0 && place-- == 0) return owner + "/" + method.name;
            }
        }
        return target;
    }

    /**
     * Whether the class implements one of LWJGL's platform implementation interfaces (such as
     * DisplayImplementation), whose methods all keep calling their own bodies.
     */
    public static boolean isPlatformImplementation(List interfaces)
    {
        for (Object name : interfaces)
        {
            if (((String) name).startsWith("org/lwjgl/") && ((String) name).endsWith("Implementation")) return true;
        }
        return false;
    }

    /**
     * Calls to LWJGL's public methods go to their "_orig" bodies: in hook classes (hookTarget), so
     * that a hook reaches LWJGL itself, and in LWJGL's own classes (lwjgl), so that LWJGL calling
     * itself is not hooked; a wrapper's own call to its original stays. Whether a call changed.
     */
    public static boolean callOriginals(ClassNodeBuilder classNode, boolean hookTarget, boolean lwjgl)
    {
        if (!hookTarget) return false;
        boolean changed = false;
        for (Object m : classNode.methods)
        {
            MethodNode method = (MethodNode) m;
            for (AbstractInsn insn = method.instructions.first; insn != null; insn = insn.next)
            {
                if (!(insn instanceof MethodInsn)) continue;
                MethodInsn call = (MethodInsn) insn;
                if (!call.owner.startsWith("org/lwjgl/") || call.name.startsWith("<") || call.name.endsWith("_orig")) continue;
                if (lwjgl && call.owner.equals(classNode.name) && method.name.equals(call.name + "_orig") && method.desc.equals(call.desc)) continue;
                if (LwjglHookTransformer.excludedClasses.contains(call.owner) || !AsmBridge.isPublicMethod(call.owner, call.name, call.desc)) continue;
                call.name += "_orig";
                changed = true;
            }
        }
        return changed;
    }

    // --- launch-time patches (ForgeClassTransformer)

    /**
     * Takes final off the class's static final fields, so that Forge can set them through
     * reflection on newer Java; whether there was one.
     */
    public static boolean unfinalStaticFields(ClassNodeBuilder classNode)
    {
        boolean changed = false;
        for (Object f : classNode.fields)
        {
            FieldNode field = (FieldNode) f;
            if ((field.access & 0x18) != 0x18) continue;
            field.access &= ~0x10;
            changed = true;
        }
        return changed;
    }

    /**
     * ObjectHolderRegistry sets holder fields, which may be final, through Field.set; the calls go
     * to the launch hook that sets final fields too.
     */
    public static ByteBuffer rewriteRegistry(ByteBuffer bytes)
    {
        ClassNodeBuilder classNode = readClass(bytes);
        for (Object m : classNode.methods)
        {
            for (AbstractInsn insn = ((MethodNode) m).instructions.first; insn != null; insn = insn.next)
            {
                if (insn.opcode != Opcodes.INVOKEVIRTUAL) continue;
                MethodInsn call = (MethodInsn) insn;
                if (!call.owner.equals("java/lang/reflect/Field") || !call.name.equals("set")) continue;
                call.opcode = Opcodes.INVOKESTATIC;
                call.owner = ForgeClassTransformer.ownerInternalName;
                call.name = "setField";
                call.desc = "(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V";
            }
        }
        return writeClass(classNode, bytes);
    }

    /**
     * VersionVisitor blames class files newer than Java 8 (version 52); it is made to allow those
     * of the running Java.
     */
    public static ByteBuffer rewriteVersionVisitor(ByteBuffer bytes)
    {
        ClassNodeBuilder classNode = readClass(bytes);
        InsnList instructions = findMethod(classNode, "visit").instructions;
        for (AbstractInsn insn = instructions.first; insn != null; insn = insn.next)
        {
            if (insn.opcode != Opcodes.BIPUSH || ((IntInsnNode) insn).operand != 52) continue;
            ListIterator it = listIterator(instructions, indexOf(instructions, insn));
            it.next();
            it.set(staticCall(ForgeClassTransformer.ownerInternalName + "/javaVersion", "()I"));
            it.add(new IntInsnNode(Opcodes.BIPUSH, 44));
            it.add(new IntValueNode(Opcodes.IADD));
            break;
        }
        return writeClass(classNode, bytes);
    }

    // --- config

    /**
     * The option's value from its text: an int, long, float, double, boolean (true or false),
     * BufferMode or String, as the field's type is. Each annotation of the field that TypeRegistry
     * has a validator for must accept the value.
     */
    public static Object applyConfig(ClassMembers section, Object value, java.lang.reflect.Type type, Field field)
    {
        String text = value.toString().trim();
        Object result = null;
        try
        {
            if (type == int.class) result = Integer.valueOf(text);
            else if (type == long.class) result = Long.valueOf(text);
            else if (type == float.class) result = Float.valueOf(text);
            else if (type == double.class) result = Double.valueOf(text);
            else if (type == BufferMode.class) result = BufferMode.LOOKUP.fromText(text);
            else if (type == String.class) result = text;
            else if (type == boolean.class && (text.equals("true") || text.equals("false"))) result = Boolean.valueOf(text);
        }
        catch (IllegalArgumentException ex)
        {
            // Not a number, or not a BufferMode.
        }
        boolean valid = result != null;
        for (Annotation annotation : field.getAnnotations())
        {
            ConfigSource validator = (ConfigSource) TypeRegistry.registry.get(annotation.annotationType());
            valid &= result == null || validator == null || validator.matches(annotation, result);
        }
        if (!valid) throw new IllegalArgumentException("invalid value " + text + " for " + configKey(field) + " in " + section);
        return result;
    }

    /**
     * The key a field is written under in the config file, or null for a field that is no option.
     */
    public static String configKey(Field field)
    {
        ConfigEntry entry = field.getAnnotation(ConfigEntry.class);
        ConfigOption option = field.getAnnotation(ConfigOption.class);
        return entry != null ? entry.name() : option != null ? option.value() : null;
    }

    // --- collections, world and server

    /**
     * Moves it to the next entry of its StateKey: index becomes that slot. Throws when none is left.
     */
    public static void advance(BaseIterator it)
    {
        if (!it.hasNext())
        {
            throw new java.util.NoSuchElementException("no additional elements to fetch");
        }
        it.index = it.nextIndex;
        it.nextIndex = -1;
    }

    /**
     * Moves it to the next entry of its ArrayHolder: lastIndex becomes that slot. Throws when none
     * is left.
     */
    public static void advance(ArrayIteratorBase it)
    {
        if (!it.hasNext())
        {
            throw new java.util.NoSuchElementException("no additional elements to fetch");
        }
        it.lastIndex = it.nextIndex;
        it.nextIndex = -1;
    }

    /**
     * Points nextIndex at the first used slot after the one last returned, or at the table length
     * when there is none.
     */
    public static void seekNext(BaseIterator it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.map.keys, it.index + 1);
    }

    public static void seekNext(ArrayIteratorBase it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.array.keys, it.lastIndex + 1);
    }

    public static void seekNext(HashIterator it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.set.table, it.lastReturned + 1);
    }

    /**
     * Slots holding the fill value are empty.
     */
    public static void seekNext(KeyValueIterator it)
    {
        it.nextIndex = BytecodeUtil.nextUsed(it.map.keys, it.map.fillValue, it.lastReturned + 1);
    }

    /**
     * The slot holding a key equal to key, or the empty slot where it would go.
     */
    public static int indexOf(ArrayHolder map, Object key)
    {
        return BytecodeUtil.probe(map.keys, key, false);
    }

    public static int indexOf(ArrayHashSet set, Object o)
    {
        return BytecodeUtil.probe(set.table, o, false);
    }

    public static int findSlot(CompactHashSet set, Object o)
    {
        return BytecodeUtil.probe(set.table, o, false);
    }

    /**
     * Doubles the table.
     */
    public static void rehash(ArrayHolder map)
    {
        Object[] keys = new Object[map.keys.length << 1];
        Object[] values = new Object[keys.length];
        BytecodeUtil.reinsert(map.keys, map.values, null, false, keys, values, null);
        map.keys = keys;
        map.values = values;
    }

    public static void rehash(ArrayHashSet set)
    {
        Object[] table = new Object[set.table.length << 1];
        BytecodeUtil.reinsert(set.table, null, null, false, table, null, null);
        set.table = table;
    }

    public static void grow(CompactHashSet set)
    {
        Object[] table = new Object[set.table.length << 1];
        BytecodeUtil.reinsert(set.table, null, null, false, table, null, null);
        set.table = table;
    }

    /**
     * Empties the slot when it holds an entry, moving later entries of its probe run back into the
     * gap; true when there was an entry.
     */
    public static boolean removeAt(ArrayHolder map, int slot)
    {
        if (map.keys[slot] == null)
        {
            return false;
        }
        BytecodeUtil.shiftOut(map.keys, map.values, null, false, slot);
        --map.size;
        return true;
    }

    public static boolean removeAt(ArrayHashSet set, int slot)
    {
        if (set.table[slot] == null)
        {
            return false;
        }
        BytecodeUtil.shiftOut(set.table, null, null, false, slot);
        --set.size;
        return true;
    }

    public static boolean removeSlot(CompactHashSet set, int slot)
    {
        if (set.table[slot] == null)
        {
            return false;
        }
        BytecodeUtil.shiftOut(set.table, null, null, false, slot);
        --set.count;
        return true;
    }

    /**
     * The field declared by c or a superclass, made accessible. A missing field throws when
     * required is set and gives null otherwise.
     */
    public static java.lang.reflect.Field findField(Class c, String name, boolean required)
    {
        return findField(c, name, null, required);
    }

    /**
     * The first field of the given type declared by c or a superclass, made accessible.
     */
    public static java.lang.reflect.Field findField(Class c, Class type, boolean required)
    {
        return findField(c, null, type, required);
    }

    private static java.lang.reflect.Field findField(Class c, String name, Class type, boolean required)
    {
        for (Class k = c; k != null; k = k.getSuperclass())
        {
            for (java.lang.reflect.Field field : k.getDeclaredFields())
            {
                if (name != null ? field.getName().equals(name) : field.getType() == type)
                {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        if (required)
        {
            throw new RuntimeException(new NoSuchFieldException(name != null ? c.getName() + "." + name : c.getName() + " has no field of type " + type.getName()));
        }
        return null;
    }

    public static Object getFieldValue(java.lang.reflect.Field field, Object owner)
    {
        try
        {
            return field.get(owner);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static void setField(java.lang.reflect.Field field, Object owner, Object value)
    {
        try
        {
            field.set(owner, value);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static boolean getBoolean(java.lang.reflect.Field field, Object owner)
    {
        return (Boolean) getFieldValue(field, owner);
    }

    public static void setBoolean(java.lang.reflect.Field field, Object owner, boolean value)
    {
        setField(field, owner, value);
    }

    public static int getInt(java.lang.reflect.Field field, Object owner)
    {
        return (Integer) getFieldValue(field, owner);
    }

    public static void setInt(java.lang.reflect.Field field, Object owner, int value)
    {
        setField(field, owner, value);
    }

    /**
     * The largest int not above d.
     */
    public static int floor(double d)
    {
        int i = (int) d;
        return d < i ? i - 1 : i;
    }

    /**
     * The smallest int not below d.
     */
    public static int ceil(double d)
    {
        int i = (int) d;
        return d > i ? i + 1 : i;
    }

    /**
     * The jar or directory c was loaded from, or null when that can't be told.
     */
    public static java.nio.file.Path getJarPath(Class c)
    {
        try
        {
            return java.nio.file.Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Fills hash with the SHA-256 digest of the file and returns it; an unreadable file leaves hash
     * as it was.
     */
    public static byte[] hashFile(java.nio.file.Path file, byte[] hash)
    {
        try
        {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            digest.update(java.nio.file.Files.readAllBytes(file));
            System.arraycopy(digest.digest(), 0, hash, 0, hash.length);
        }
        catch (java.io.IOException | java.security.NoSuchAlgorithmException e)
        {
        }
        return hash;
    }

    /**
     * A resource at the root of c's class path; a missing one throws FileNotFoundException.
     */
    public static java.io.InputStream openResource(Class c, String name) throws java.io.IOException
    {
        java.io.InputStream stream = c.getResourceAsStream("/" + name);
        if (stream == null)
        {
            throw new java.io.FileNotFoundException(name + " not found");
        }
        return stream;
    }

    /**
     * Checks an Ed25519 signature of data against a 32-byte public key. A key the runtime can't
     * read, or a runtime without Ed25519, counts as a failed check.
     */
    public static boolean verifySignature(byte[] data, byte[] signature, byte[] publicKey)
    {
        // X.509 SubjectPublicKeyInfo of an Ed25519 key: this prefix, then the 32 key bytes.
        byte[] encoded = new byte[44];
        System.arraycopy(new byte[] { 0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00 }, 0, encoded, 0, 12);
        System.arraycopy(publicKey, 0, encoded, 12, 32);
        try
        {
            java.security.Signature verifier = java.security.Signature.getInstance("Ed25519");
            verifier.initVerify(java.security.KeyFactory.getInstance("Ed25519").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded)));
            verifier.update(data);
            return verifier.verify(signature);
        }
        catch (java.security.GeneralSecurityException | RuntimeException e)
        {
            return false;
        }
    }

    /**
     * The error to throw when the mod can't go on.
     */
    public static Error fatalError(String message)
    {
        return new Error(message);
    }

    /**
     * Waits on monitor, whose lock the caller holds, until it is notified or the System.nanoTime
     * deadline comes; true once the deadline has passed.
     */
    public static boolean waitUntil(Object monitor, long deadline) throws InterruptedException
    {
        long left = deadline - System.nanoTime();
        if (left <= 0L)
        {
            return true;
        }
        monitor.wait(left / 1000000L, (int) (left % 1000000L));
        return false;
    }

    // --- mod container, commands and update check

    /**
     * Whether the game's class path holds the class that tells the mod is there.
     */
    public static boolean isModLoaded(KnownCoreMod mod)
    {
        return AsmUtil.class.getClassLoader().getResource(mod.className.replace('.', '/') + ".class") != null;
    }

    /**
     * The view distance within maxViewDistance's range, 16 to 256; an unset 0 gives 16.
     */
    public static int clampRenderDistance(int distance)
    {
        return Math.max(16, Math.min(256, distance));
    }

    /**
     * A thread's own value of CachedThreadLocal: a map for the thread to cache in.
     */
    public static Object newThreadLocalValue()
    {
        return new HashMap();
    }

    // --- rendering

    /**
     * The method declared by c or a superclass with these parameter types, made accessible.
     */
    public static java.lang.reflect.Method findMethod(Class c, String name, Class[] parameterTypes)
    {
        for (Class k = c; k != null; k = k.getSuperclass())
        {
            try
            {
                java.lang.reflect.Method method = k.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            }
            catch (NoSuchMethodException e)
            {
            }
        }
        throw new RuntimeException(new NoSuchMethodException(c.getName() + "." + name));
    }

    // --- GL layer

    /**
     * IntObjectMap: open addressing over keys (BytecodeUtil.find); a slot holding fillValue is
     * empty, so fillValue is no key.
     */
    public static Object get(IntObjectMap map, int key)
    {
        int i = BytecodeUtil.find(map.keys, map.fillValue, key);
        return i < 0 ? null : map.values[i];
    }

    public static boolean containsKey(IntObjectMap map, int key)
    {
        return BytecodeUtil.find(map.keys, map.fillValue, key) >= 0;
    }

    /**
     * Returns the value the key had, or null.
     */
    public static Object put(IntObjectMap map, int key, Object value)
    {
        if (key == map.fillValue)
            throw new IllegalArgumentException("the fill value is no key: " + key);
        int mask = map.keys.length - 1, i = BytecodeUtil.hashSlot(key, mask);
        for (; map.keys[i] != map.fillValue; i = (i + 1) & mask)
            if (map.keys[i] == key)
            {
                Object previous = map.values[i];
                map.values[i] = value;
                return previous;
            }
        map.keys[i] = key;
        map.values[i] = value;
        // Ten of sixteen slots may fill before the table doubles.
        if (++map.size > map.keys.length * 10 / 16)
        {
            int[] keys = map.keys;
            Object[] values = map.values;
            map.keys = new int[keys.length << 1];
            map.values = new Object[keys.length << 1];
            java.util.Arrays.fill(map.keys, map.fillValue);
            map.size = 0;
            for (int j = 0; j < keys.length; j++)
                if (keys[j] != map.fillValue)
                    put(map, keys[j], values[j]);
        }
        return null;
    }

    public static Object remove(IntObjectMap map, int key)
    {
        int i = BytecodeUtil.find(map.keys, map.fillValue, key);
        if (i < 0)
            return null;
        Object previous = map.values[i];
        removeEntry(map, i);
        return previous;
    }

    public static void removeEntry(IntObjectMap map, int slot)
    {
        map.size--;
        BytecodeUtil.shiftOut(map.keys, map.values, map.fillValue, slot);
    }

    public static void clear(IntObjectMap map)
    {
        java.util.Arrays.fill(map.keys, map.fillValue);
        java.util.Arrays.fill(map.values, null);
        map.size = 0;
    }

    public static int roundUp(int value, int multiple)
    {
        return (value + multiple - 1) / multiple * multiple;
    }

    private AsmUtil()
    {
    }
}
