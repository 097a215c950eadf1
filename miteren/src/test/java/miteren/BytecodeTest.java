/*
 * Checks the bundled bytecode library. A compiled class is read to bytes and parsed into a
 * ClassNodeBuilder, then possibly edited and written back. The result is defined in a class loader
 * of its own, so the copy can run beside the original and their results can be compared. The
 * remaining tests cover remapping of type names, instruction-list iteration and linking, a tee of
 * method visitor events, and MemberInfo equality. Only staticCallInsertedAtHeadRuns uses the
 * static calls counter; every other test builds or reads its own nodes.
 */
package miteren;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.IntUnaryOperator;

import org.junit.Test;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

/**
 * The bundled bytecode library: classes read into ClassNodeBuilder, edited and written back.
 */
public class BytecodeTest
{
    /**
     * Counts calls to record. staticCallInsertedAtHeadRuns zeroes it before running the patched
     * method and expects exactly one call.
     */
    public static int calls;

    /**
     * This is the target of the static call inserted into the patched compute. It is public and
     * static with no arguments, to match the ()V descriptor the test passes.
     */
    public static void record()
    {
        calls++;
    }

    /** A class with branches, a switch, a try/catch, a lambda, arrays and an annotation. */
    @Deprecated
    public static class Sample
    {
        public static final String NAME = "sample";
        private long total;

        /**
         * Worked example, compute(4): the loop takes sum through 0, -1, -2 and 1. Parsing "7"
         * makes it 8, and the method returns 8 * 2 + 0 + 6 = 22. For n above 5 the parse of "x"
         * throws, and the catch negates the sum instead.
         */
        public int compute(int n)
        {
            int sum = 0;
            for (int i = 0; i < n; i++)
            {
                switch (i % 3)
                {
                    case 0: sum += i; break;
                    case 1: sum -= 1; break;
                    default: sum *= 2;
                }
            }
            try
            {
                sum += Integer.parseInt(n > 5 ? "x" : "7");
            }
            catch (NumberFormatException ex)
            {
                sum = -sum;
            }
            int[][] grid = new int[2][3];
            grid[1][2] = sum;
            IntUnaryOperator twice = v -> v * 2 + (int) total;
            return twice.applyAsInt(grid[1][2]) + NAME.length();
        }
    }

    public static class Greeter
    {
        public String hello()
        {
            return "greeter";
        }
    }

    public static class OtherGreeter
    {
        public String hello()
        {
            return "other";
        }
    }

    public static class UsesGreeter
    {
        public static String greet()
        {
            Greeter g = new Greeter();
            Object o = g;
            return ((Greeter) o).hello() + (o instanceof Greeter);
        }
    }

    static ByteBuffer bytesOf(Class<?> type) throws Exception
    {
        // Fetches the class file by its internal name, with dots turned into slashes.
        // ByteBuffer.wrap wraps the bytes without copying them.
        return ByteBuffer.wrap(AsmBridge.classBytes(type.getClassLoader(), type.getName().replace('.', '/')));
    }

    /** Defines the class from the bytes in a loader of its own, with this test's loader as parent. */
    static Class<?> define(final String name, ByteBuffer bytes) throws ClassNotFoundException
    {
        final byte[] array = new byte[bytes.remaining()];
        // Reads from a duplicate, so the caller's buffer keeps its position and can still be
        // passed on.
        bytes.duplicate().get(array);
        return new ClassLoader(BytecodeTest.class.getClassLoader())
        {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException
            {
                // Only the requested name is defined from the given bytes; every other name goes
                // to the parent loader. As a result the copy links to this test class and its
                // calls counter, not to copies of them.
                return n.equals(name) ? defineClass(name, array, 0, array.length) : super.loadClass(n, resolve);
            }
        }.loadClass(name, true);
    }

    static Class<?> define(final String name, ClassNodeBuilder node) throws ClassNotFoundException
    {
        // defineClass needs the binary name to match the name written in the node, so callers pass
        // the node's internal name with dots in place of slashes.
        return define(name, AsmUtil.writeClass(node, null));
    }

    @Test
    public void classReadAndWrittenBackBehavesAsBefore() throws Exception
    {
        ByteBuffer original = bytesOf(Sample.class);
        // The class is parsed into a node and written back with the original bytes also passed in.
        // The result is defined under Sample's name, and assertNotSame confirms that the result is
        // a separate Class.
        Class<?> copy = define(Sample.class.getName(), AsmUtil.writeClass(AsmUtil.readClass(original), original));
        assertNotSame(Sample.class, copy);
        Method compute = copy.getMethod("compute", int.class);
        Object sample = copy.newInstance();
        // n = 0, 4 and 9 cover an empty loop, a parse that succeeds and a parse that throws.
        // Together they show that the switch, the try/catch and the lambda all survive the
        // rewrite.
        for (int n : new int[] {0, 4, 9})
        {
            assertEquals(new Sample().compute(n), compute.invoke(sample, n));
        }
        // The class annotation and the string constant must also come through the rewrite.
        assertTrue(copy.isAnnotationPresent(Deprecated.class));
        assertEquals("sample", copy.getField("NAME").get(null));
    }

    @Test
    public void staticCallInsertedAtHeadRuns() throws Exception
    {
        ClassNodeBuilder node = AsmUtil.readClass(bytesOf(Sample.class));
        // Inserts a call to record into compute's instructions. The result must be unchanged and
        // calls must be exactly 1, which shows the inserted call ran once and left the operand
        // stack as it found it.
        AsmUtil.insert(AsmUtil.findMethod(node, "compute").instructions, AsmUtil.staticCall("miteren/BytecodeTest/record", "()V"));
        Class<?> patched = define(Sample.class.getName(), node);
        calls = 0;
        assertEquals(new Sample().compute(7), patched.getMethod("compute", int.class).invoke(patched.newInstance(), 7));
        assertEquals(1, calls);
        try
        {
            // A method that the class lacks must make findMethod throw IllegalArgumentException
            // rather than return anything.
            AsmUtil.findMethod(node, "absent");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    /** int pick(int k): a switch over k, a loop, a try/catch around a division and a local. */
    @Test
    public void methodBuiltThroughVisitorCallsLoadsAndRuns() throws Exception
    {
        ClassNodeBuilder node = new ClassNodeBuilder((byte) 0);
        node.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "miteren/Built", null, "java/lang/Object", null);
        GlWriter mv = node.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "pick", "(I)I", null, null);
        Label one = new Label(), two = new Label(), other = new Label(), loop = new Label(), end = new Label();
        Label tryStart = new Label(), tryEnd = new Label(), handler = new Label(), done = new Label();
        mv.visitCode();
        // The catch block is declared before its labels are visited. It covers only tryStart to
        // tryEnd, which is the division, and not the return that follows.
        mv.visitTryCatchBlock(tryStart, tryEnd, handler, "java/lang/ArithmeticException");
        mv.visitVarInsn(Opcodes.ILOAD, 0);
        // Table switch over keys 1 and 2, with other as the default target.
        mv.visitTableSwitchInsn(1, 2, other, one, two);
        mv.visitLabel(one);
        mv.visitIntInsn(Opcodes.BIPUSH, 10);
        mv.visitInsn(Opcodes.IRETURN);
        mv.visitLabel(two);
        // for (i = 0, s = 0; i < 5; i++) s += i; return s;
        mv.visitInsn(Opcodes.ICONST_0);
        mv.visitVarInsn(Opcodes.ISTORE, 1);
        mv.visitInsn(Opcodes.ICONST_0);
        mv.visitVarInsn(Opcodes.ISTORE, 2);
        mv.visitLabel(loop);
        mv.visitVarInsn(Opcodes.ILOAD, 1);
        mv.visitInsn(Opcodes.ICONST_5);
        mv.visitJumpInsn(Opcodes.IF_ICMPGE, end);
        mv.visitVarInsn(Opcodes.ILOAD, 2);
        mv.visitVarInsn(Opcodes.ILOAD, 1);
        mv.visitInsn(Opcodes.IADD);
        mv.visitVarInsn(Opcodes.ISTORE, 2);
        mv.visitIincInsn(1, 1);
        mv.visitJumpInsn(Opcodes.GOTO, loop);
        mv.visitLabel(end);
        mv.visitVarInsn(Opcodes.ILOAD, 2);
        mv.visitInsn(Opcodes.IRETURN);
        mv.visitLabel(other);
        // try { return 100 / (k - 3); } catch (ArithmeticException e) { return -1; }
        mv.visitLabel(tryStart);
        mv.visitIntInsn(Opcodes.BIPUSH, 100);
        mv.visitVarInsn(Opcodes.ILOAD, 0);
        mv.visitInsn(Opcodes.ICONST_3);
        mv.visitInsn(Opcodes.ISUB);
        mv.visitInsn(Opcodes.IDIV);
        mv.visitLabel(tryEnd);
        mv.visitInsn(Opcodes.IRETURN);
        mv.visitLabel(handler);
        // The handler stores the caught exception in local 1 and pushes -1, which the IRETURN
        // after done returns.
        mv.visitVarInsn(Opcodes.ASTORE, 1);
        mv.visitInsn(Opcodes.ICONST_M1);
        mv.visitLabel(done);
        mv.visitInsn(Opcodes.IRETURN);
        mv.visitLocalVariable("k", "I", null, tryStart, done, 0);
        // No stack map frames or maximum sizes are given here. The class therefore loads and
        // verifies only if writing the node computes them.
        mv.visitMaxs(0, 0);
        mv.visitEnd();
        node.visitEnd();
        Method pick = define("miteren.Built", node).getMethod("pick", int.class);
        // pick(1) pushes 10, and pick(2) sums 0+1+2+3+4 = 10. pick(3) divides by zero and returns
        // -1, and pick(8) gives 100 / 5 = 20.
        assertEquals(10, pick.invoke(null, 1));
        assertEquals(10, pick.invoke(null, 2));
        assertEquals(-1, pick.invoke(null, 3));
        assertEquals(20, pick.invoke(null, 8));
    }

    @Test
    public void remappingClassVisitorRenamesATypeThroughout() throws Exception
    {
        String owner = UsesGreeter.class.getName().replace('.', '/');
        ClassNodeBuilder mapping = new ClassNodeBuilder((byte) 0);
        mapping.name = "miteren/Renamed";
        ClassNodeBuilder node = new ClassNodeBuilder((byte) 0);
        // The remap is for UsesGreeter's internal name and maps Greeter to OtherGreeter.
        ClassRemap remap = new ClassRemap(owner, java.util.Collections.singletonMap(Greeter.class.getName().replace('.', '/'), OtherGreeter.class.getName().replace('.', '/')));
        // The mapping node supplies only the output name miteren/Renamed, which the visitor gives
        // to the node it fills.
        AsmUtil.accept(AsmUtil.toClassReader(bytesOf(UsesGreeter.class)), new RemappingClassVisitor(remap, node, mapping), 0);
        assertEquals("miteren/Renamed", node.name);
        Class<?> renamed = define("miteren.Renamed", node);
        // After the remap, greet builds an OtherGreeter, casts to it and checks instanceof against
        // it, so it returns "other" followed by true.
        assertEquals("othertrue", renamed.getMethod("greet").invoke(null));
        assertEquals("(Lmiteren/Renamed;[Lb/C;I)V", AsmUtil.remapTypeDesc(new ClassRemap("a/A", java.util.Collections.singletonMap("b/B", "b/C")), "(La/A;[Lb/B;I)V", "miteren/Renamed"));
        String unchanged = "(Lx/Y;)V";
        assertSame(unchanged, AsmUtil.remapTypeDesc(remap, unchanged, "miteren/Renamed"));
    }

    @Test
    public void listIteratorEditsKeepOrderAndLinks()
    {
        InsnList list = new InsnList();
        AbstractInsn a = new IntValueNode(Opcodes.NOP), b = new IntValueNode(Opcodes.ICONST_1), c = new IntValueNode(Opcodes.ICONST_2);
        AsmUtil.append(list, a);
        AsmUtil.append(list, b);
        AsmUtil.append(list, c);
        ListIterator it = AsmUtil.listIterator(list, 0);
        assertSame(a, it.next());
        // Traced steps: next returns a and remove drops it, leaving b c. add then puts d before
        // the cursor, giving d b c with next index 1. set replaces b, the node just returned, with
        // e. After previous returns c, add inserts the ILOAD node before c, so the list ends as d
        // e ILOAD c.
        it.remove();
        AbstractInsn d = new IntValueNode(Opcodes.ICONST_3);
        it.add(d);
        assertEquals(1, it.nextIndex());
        assertSame(b, it.next());
        AbstractInsn e = new IntValueNode(Opcodes.ICONST_4);
        it.set(e);
        assertSame(c, it.next());
        assertFalse(it.hasNext());
        assertSame(c, it.previous());
        it.add(new InsnNode(Opcodes.ILOAD, 0));
        AbstractInsn[] expected = {d, e, null, c};
        assertEquals(4, list.size);
        int i = 0;
        // Walks forward from first, checking each node's previous link and that indexOf agrees
        // with its position. The ILOAD slot is null in expected, so only its links and index are
        // checked.
        for (AbstractInsn insn = list.first, previous = null; insn != null; previous = insn, insn = insn.next, i++)
        {
            if (expected[i] != null) assertSame(expected[i], insn);
            assertSame(previous, insn.previous);
            assertEquals(i, AsmUtil.indexOf(list, insn));
        }
        assertSame(c, list.last);
        // The removed a and the replaced b must have their links cleared, so neither still points
        // into the list.
        assertNull(a.next);
        assertNull(b.previous);
        // copy makes new nodes in the same order, so the third node is an ILOAD again.
        InsnList copy = AsmUtil.copy(list);
        assertEquals(4, copy.size);
        assertNotSame(list.first, copy.first);
        assertEquals(Opcodes.ILOAD, AsmUtil.nodeAt(copy, 2).opcode);
    }

    static GlWriter recorder(final StringBuilder events)
    {
        // Records visitCode, each visitInsn with its opcode, and visitEnd as text. Other events
        // fall through to GlWriter.
        return new GlWriter(Opcodes.ASM6)
        {
            @Override
            public void visitCode()
            {
                events.append("code ");
            }

            @Override
            public void visitInsn(int opcode)
            {
                events.append("insn ").append(opcode).append(' ');
            }

            @Override
            public void visitEnd()
            {
                events.append("end");
            }
        };
    }

    @Test
    public void delegatingVisitorGivesBothSidesEveryEvent()
    {
        StringBuilder first = new StringBuilder(), second = new StringBuilder();
        // The tee is built around the first recorder, and its delegate field is then set to the
        // second. Both sides must log the same three events; 177 is the RETURN opcode.
        GlWriter both = new TeeMethodVisitor(recorder(first), (byte) 0);
        both.delegate = recorder(second);
        both.visitCode();
        both.visitInsn(Opcodes.RETURN);
        both.visitEnd();
        assertEquals("code insn 177 end", first.toString());
        assertEquals("code insn 177 end", second.toString());
    }

    @Test
    public void equalMemberInfosFindEachOtherInASet()
    {
        Set<MemberInfo> members = new HashSet<>();
        members.add(new MemberInfo("run", "()V", null, Opcodes.ACC_PUBLIC));
        // Equality and hashing ignore the signature and the access flags: a MemberInfo with the
        // same name and descriptor is found even though both of those differ.
        assertTrue(members.contains(new MemberInfo("run", "()V", "signature", 0)));
    }
}
