/*
 * Records a method in memory while acting as its visitor: each instruction visit becomes a node
 * appended to instructions, so list order is visit order, while annotations, attributes,
 * parameters, try-catch blocks and local variables go to their own lists, most created only on
 * first use. Some calls depend on earlier ones: visitInsnAnnotation attaches to the last real
 * instruction already appended, visitTryCatchAnnotation looks up a try-catch block already
 * visited, and parameter annotations size their arrays from desc. visitCode and visitEnd do
 * nothing, and visitMaxs only stores the limits it is given.
 */
package miteren;

import org.objectweb.asm.Label;
import org.objectweb.asm.Attribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MethodNode extends GlWriter {
    /**
     * These annotation lists stay null until the first annotation of their kind is visited, so
     * null means none.
     */
    public List visibleLocalVariableAnnotations;
    public InsnList instructions;
    public List attributes;
    public int maxStack;
    /**
     * Indexed by parameter position, with one lazily created list per annotated parameter.
     */
    public List[] visibleParameterAnnotations;
    public int maxLocals;
    public List invisibleParameterAnnotations[];
    public List localVariables;
    public boolean checked;
    public List visibleTypeAnnotations;
    public List tryCatchBlocks;
    public String desc;
    public String name;
    public Object annotationDefault;
    public List invisibleTypeAnnotations;
    public int access;
    public List exceptions;
    public List visibleAnnotations;
    public List parameters;
    public String signature;
    public List invisibleAnnotations;
    public List invisibleLocalVariableAnnotations;

    /**
     * Uses api 0x60000 and throws IllegalStateException for any subclass, which must call the
     * constructor taking an explicit api instead.
     */
    public MethodNode(int i, String s, String s1, String s2, String[] as)
    {
        this(0x60000, i, s, s1, s2, as);
        if(getClass() != miteren.MethodNode.class)
            throw new IllegalStateException();
        else
            return;
    }

    @Override
    public void visitEnd()
    {
    }

    public MethodNode(int i, int j, String s, String s1, String s2, String as[])
    {
        super(i);
        access = j;
        name = s;
        desc = s1;
        signature = s2;
        // A null as gives an empty list with capacity 0; otherwise the names are copied in below.
        exceptions = new ArrayList(as != null ? as.length : 0);
        // localVariables is only created when bit 0x400 of access is clear; otherwise it stays
        // null, so visitLocalVariable must only be called when that bit is clear.
        boolean flag = (j & 0x400) != 0;
        if(!flag)
            localVariables = new ArrayList(5);
        tryCatchBlocks = new ArrayList();
        if(as != null)
            exceptions.addAll(Arrays.asList(as));
        instructions = new InsnList();
    }

    @Override
    public final Visitor visitAnnotationDefault()
    {
        return new CollectingAnnotationVisitor(new TrackingList(this));
    }

    @Override
    public final Visitor visitAnnotation(String s, boolean flag)
    {
        // The returned node is the one stored, so the caller's later visits on it fill in the
        // stored annotation.
        miteren.CollectingAnnotationVisitor annotationnode = new miteren.CollectingAnnotationVisitor(s);
        if(flag)
        {
            if(visibleAnnotations == null)
                visibleAnnotations = new ArrayList(1);
            visibleAnnotations.add(annotationnode);
        } else
        {
            if(invisibleAnnotations == null)
                invisibleAnnotations = new ArrayList(1);
            invisibleAnnotations.add(annotationnode);
        }
        return annotationnode;
    }

    @Override
    public final Visitor visitTypeAnnotation(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        miteren.TypeAnnotationNode typeannotationnode = new miteren.TypeAnnotationNode(i, typepath, s);
        if(flag)
        {
            if(visibleTypeAnnotations == null)
                visibleTypeAnnotations = new ArrayList(1);
            visibleTypeAnnotations.add(typeannotationnode);
        } else
        {
            if(invisibleTypeAnnotations == null)
                invisibleTypeAnnotations = new ArrayList(1);
            invisibleTypeAnnotations.add(typeannotationnode);
        }
        return typeannotationnode;
    }

    @Override
    public final void visitAttribute(Attribute attribute1)
    {
        // Attributes and parameters follow the same lazy creation, so null means none were
        // visited.
        if(attributes == null)
            attributes = new ArrayList(1);
        attributes.add(attribute1);
    }

    @Override
    public final void visitParameter(String s, int i)
    {
        if(parameters == null)
            parameters = new ArrayList(5);
        // Parameters are kept in visit order, each wrapped in a NamedIndex.
        parameters.add(new NamedIndex(s, i));
    }

    @Override
    public final Visitor visitParameterAnnotation(int i, String s, boolean flag)
    {
        miteren.CollectingAnnotationVisitor annotationnode = new miteren.CollectingAnnotationVisitor(s);
        if(flag)
        {
            // The array is sized from AsmUtil.getArgumentDescriptors(desc), so desc must be set
            // and i must be below that size, or an ArrayIndexOutOfBoundsException follows.
            if(visibleParameterAnnotations == null)
                visibleParameterAnnotations = new List[AsmUtil.getArgumentDescriptors(desc).size()];
            if(visibleParameterAnnotations[i] == null)
                visibleParameterAnnotations[i] = new ArrayList(1);
            // Several annotations on one parameter accumulate in that parameter's list in visit
            // order.
            visibleParameterAnnotations[i].add(annotationnode);
        } else
        {
            if(invisibleParameterAnnotations == null)
                invisibleParameterAnnotations = new List[AsmUtil.getArgumentDescriptors(desc).size()];
            if(invisibleParameterAnnotations[i] == null)
                invisibleParameterAnnotations[i] = new ArrayList(1);
            invisibleParameterAnnotations[i].add(annotationnode);
        }
        return annotationnode;
    }

    @Override
    public final void visitCode()
    {
    }

    @Override
    public final void visitFrame(int i, int j, Object aobj[], int k, Object aobj1[])
    {
        // Local and stack arrays are converted by toFrameTypes when present; a null array stays
        // null, and the counts j and k are stored as given.
        AsmUtil.append(instructions, new ReturnInsn(i, j, aobj != null ? AsmUtil.toFrameTypes(aobj) : null, k, aobj1 != null ? AsmUtil.toFrameTypes(aobj1) : null));
    }

    @Override
    public final void visitInsn(int i)
    {
        // Each of these visits wraps its operands in a new node and appends it at the end, so the
        // list keeps exactly the visit order.
        AsmUtil.append(instructions, new IntValueNode(i));
    }

    @Override
    public final void visitIntInsn(int i, int j)
    {
        AsmUtil.append(instructions, new IntInsnNode(i, j));
    }

    @Override
    public final void visitVarInsn(int i, int j)
    {
        AsmUtil.append(instructions, new InsnNode(i, j));
    }

    @Override
    public final void visitTypeInsn(int i, String s)
    {
        AsmUtil.append(instructions, new TypeInsn(i, s));
    }

    @Override
    public final void visitFieldInsn(int i, String s, String s1, String s2)
    {
        AsmUtil.append(instructions, new FieldInsn(i, s, s1, s2));
    }

    @Override
    public final void visitMethodInsn(int i, String s, String s1, String s2, boolean flag)
    {
        // Below api 327680 the five-argument form is handed to GlWriter's version instead of being
        // appended here.
        if(api < 327680)
        {
            super.visitMethodInsn(i, s, s1, s2, flag);
            return;
        } else
        {
            AsmUtil.append(instructions, new MethodInsn(i, s, s1, s2, flag));
            return;
        }
    }

    @Override
    public final void visitMethodInsnLegacy(int i, String s, String s1, String s2)
    {
        // The legacy form is the mirror image, appended directly only below 327680, so for a given
        // api just one form appends itself; e.g. the default 0x60000, which is 393216, appends
        // five-argument calls and defers legacy ones.
        if(api >= 327680)
        {
            super.visitMethodInsnLegacy(i, s, s1, s2);
            return;
        } else
        {
            AsmUtil.append(instructions, new MethodInsn(i, s, s1, s2));
            return;
        }
    }

    @Override
    public final void visitInvokeDynamicInsn(String s, String s1, MemberRef handle1, Object... aobj)
    {
        AsmUtil.append(instructions, new DynamicCallInsn(s, s1, handle1, aobj));
    }

    @Override
    public final void visitJumpInsn(int i, Label label)
    {
        AsmUtil.append(instructions, new JumpInsn(i, AsmUtil.getLabelNode(label)));
    }

    @Override
    public final void visitLabel(Label label)
    {
        // The label's node goes into the list itself, marking this position in the instruction
        // order.
        AsmUtil.append(instructions, AsmUtil.getLabelNode(label));
    }

    @Override
    public final void visitLdcConstant(Object obj)
    {
        AsmUtil.append(instructions, new LdcInsnNode(obj));
    }

    @Override
    public final void visitInsnLabel(int i, Label label)
    {
        AsmUtil.append(instructions, new RemappableNode(i, AsmUtil.getLabelNode(label)));
    }

    @Override
    public final void visitTableSwitchInsn(int i, int j, Label label, Label... alabel)
    {
        // Table switches are stored as InvokeDynamicNode, which writes them back out through
        // visitTableSwitchInsn.
        AsmUtil.append(instructions, new InvokeDynamicNode(i, j, AsmUtil.getLabelNode(label), AsmUtil.getLabelNodes(alabel)));
    }

    @Override
    public final void visitLookupSwitchInsn(Label label, int ai[], Label alabel[])
    {
        AsmUtil.append(instructions, new LookupSwitchNode(AsmUtil.getLabelNode(label), ai, AsmUtil.getLabelNodes(alabel)));
    }

    @Override
    public final void visitIincInsn(int i, int j)
    {
        AsmUtil.append(instructions, new IincNode(i, j));
    }

    @Override
    public final void visitMultiANewArrayInsn(String s, int i)
    {
        AsmUtil.append(instructions, new LocalIndexInsn(s, i));
    }

    @Override
    public final Visitor visitInsnAnnotation(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        // At least one instruction whose opcode is not -1 must already be in the list, since the
        // walk below has no stop other than finding one.
        AbstractInsn n;
        // walk back to the last instruction with a real opcode
        for(n = instructions.last; n.opcode == -1; n = n.previous);
        // The type annotation is stored on that instruction rather than on the trailing nodes with
        // opcode -1.
        miteren.TypeAnnotationNode typeannotationnode = new miteren.TypeAnnotationNode(i, typepath, s);
        if(flag)
        {
            if(n.visibleAnnotations == null)
                n.visibleAnnotations = new ArrayList(1);
            n.visibleAnnotations.add(typeannotationnode);
        } else
        {
            if(n.invisibleAnnotations == null)
                n.invisibleAnnotations = new ArrayList(1);
            n.invisibleAnnotations.add(typeannotationnode);
        }
        return typeannotationnode;
    }

    @Override
    public final void visitTryCatchBlock(Label label, Label label1, Label label2, String s)
    {
        ProgramEntry trycatchblocknode = new ProgramEntry(AsmUtil.getLabelNode(label), AsmUtil.getLabelNode(label1), AsmUtil.getLabelNode(label2), s);
        // Blocks are numbered by their position in this list, which is the index
        // visitTryCatchAnnotation later decodes.
        tryCatchBlocks.add(trycatchblocknode);
    }

    @Override
    public final Visitor visitTryCatchAnnotation(int i, FrameTypeSignature typepath, String s, boolean flag)
    {
        // Bits 8 to 23 of i pick the try-catch block, e.g. 0x42000300 masks to 0x300 and shifts to
        // 3, the fourth block visited, which must already exist.
        ProgramEntry trycatchblocknode = (ProgramEntry)tryCatchBlocks.get((i & 0xffff00) >> 8);
        miteren.TypeAnnotationNode typeannotationnode = new miteren.TypeAnnotationNode(i, typepath, s);
        // Visible annotations go into visibleTypeAnnotations and invisible ones into
        // invisibleTypeAnnotations.
        if(flag)
        {
            if(trycatchblocknode.visibleTypeAnnotations == null)
                trycatchblocknode.visibleTypeAnnotations = new ArrayList(1);
            trycatchblocknode.visibleTypeAnnotations.add(typeannotationnode);
        } else
        {
            if(trycatchblocknode.invisibleTypeAnnotations == null)
                trycatchblocknode.invisibleTypeAnnotations = new ArrayList(1);
            trycatchblocknode.invisibleTypeAnnotations.add(typeannotationnode);
        }
        return typeannotationnode;
    }

    @Override
    public final void visitLocalVariable(String s, String s1, String s2, Label label, Label label1, int i)
    {
        LocalRef localvariablenode = new LocalRef(s, s1, s2, AsmUtil.getLabelNode(label), AsmUtil.getLabelNode(label1), i);
        localVariables.add(localvariablenode);
    }

    @Override
    public final Visitor visitLocalVariableAnnotation(int i, FrameTypeSignature typepath, Label alabel[], Label alabel1[], int ai[], String s, boolean flag)
    {
        ClassInfo localvariableannotationnode = new ClassInfo(i, typepath, AsmUtil.getLabelNodes(alabel), AsmUtil.getLabelNodes(alabel1), ai, s, (byte) 0);
        if(flag)
        {
            if(visibleLocalVariableAnnotations == null)
                visibleLocalVariableAnnotations = new ArrayList(1);
            visibleLocalVariableAnnotations.add(localvariableannotationnode);
        } else
        {
            if(invisibleLocalVariableAnnotations == null)
                invisibleLocalVariableAnnotations = new ArrayList(1);
            invisibleLocalVariableAnnotations.add(localvariableannotationnode);
        }
        return localvariableannotationnode;
    }

    @Override
    public final void visitMaxs(int i, int j)
    {
        // The limits are stored as given; nothing here computes them from the instructions.
        maxStack = i;
        maxLocals = j;
    }
}
