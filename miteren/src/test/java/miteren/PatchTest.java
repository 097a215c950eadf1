/*
 * Registers redirects, an inline transform, an added field, an access change and a class remap
 * through AsmUtil, then writes the nested classes to a temporary folder and loads them through a
 * TransformingClassLoader so the patches apply at load time. Results are read by reflection,
 * because the loaded classes are not the test's own. It also runs LwjglHookTransformer over GL11
 * and BufferChecks, checking that each public method gains an _orig copy and that every call into
 * the mod resolves, and it checks the order in which chain steps map names.
 */
package miteren;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import miteren.launch.Origin;
import miteren.launch.TransformingClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The patch engine as AsmTransformer runs it on a game class loading through the transformer
 * chain, with patches registered under the keys of this test's own classes; and LWJGL hooking.
 */
public class PatchTest
{
    /** The hooks, loaded beside the game class they take. */
    public static class Hooked
    {
        /**
         * Read through the loader's own copy of Hooked, since the patched class calls that copy
         * and not this one.
         */
        public static final List<String> calls = new ArrayList<>();

        public static void onHead(Patched patched, String name)
        {
            calls.add("head " + name);
        }

        public static void atReturn(Patched patched, int n)
        {
            calls.add("return " + n);
        }

        public static String redirected(Patched patched)
        {
            return "redirected";
        }

        /**
         * Returning true makes the Conditional redirect skip the original body and return the
         * value put in result; false lets the body run. Factor 0 gives -1 in place of 0, while 5
         * and 3 only record the call and the original returns 15.
         */
        public static boolean scale(Patched patched, long base, int factor, org.apache.commons.lang3.mutable.MutableObject result)
        {
            if (factor == 0) result.setValue(-1L);
            else calls.add("scale " + base + " " + factor);
            return factor == 0;
        }

        /**
         * Takes the place of the read of secret in describe, so describe returns "42" while the
         * field still holds 7.
         */
        public static int secret(Patched patched)
        {
            return 42;
        }
    }

    /** The game class the patches are for. */
    public static class Patched
    {
        /**
         * Made public by setAccess, so the test can read it with getField on the loaded class.
         */
        private int secret = 7;

        public String greet(String name)
        {
            return "hello " + name;
        }

        public int count(int n)
        {
            if (n > 10) return 10;
            return n;
        }

        public String value()
        {
            return "original";
        }

        public long scale(long base, int factor)
        {
            long product = base * factor;
            return product;
        }

        public String describe()
        {
            return String.valueOf(secret);
        }
    }

    /** A game class whose body the mod's own class replaces. */
    public static class Remapped
    {
        public String hello()
        {
            return "game";
        }
    }

    /**
     * Its body is copied into Remapped, and getClass() then names Remapped, showing the code runs
     * as that class.
     */
    public static class RemapSource
    {
        public String hello()
        {
            return "mod " + getClass().getName();
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Member key for an owner and member name with no descriptor, passed through mapName as the
     * registrations require.
     */
    static String key(Class<?> owner, String member)
    {
        return AsmUtil.mapName(AsmUtil.memberKey(owner.getName().replace('.', '/'), member, null));
    }

    @Test
    public void registeredPatchesApplyWhenTheClassLoads() throws Exception
    {
        // Slash-form name of Patched after mapName; each patch on Patched below is registered
        // under it.
        String patched = AsmUtil.mapName(Patched.class.getName().replace('.', '/'));
        // Mode.Never with AT_HEAD: onHead runs first, then greet's own body still returns "hello
        // you".
        AsmUtil.registerRedirect(patched, key(Patched.class, "greet"), MethodKind.AT_HEAD, "miteren/PatchTest$Hooked/onHead", Mode.Never);
        // The AT_RETURN hook receives the argument, not the result: count(12) returns 10 yet
        // records "return 12".
        AsmUtil.registerRedirect(patched, key(Patched.class, "count"), MethodKind.AT_RETURN, "miteren/PatchTest$Hooked/atReturn", Mode.Never);
        // Mode.Always: the hook's result replaces value's body outright, giving "redirected".
        AsmUtil.registerRedirect(patched, key(Patched.class, "value"), MethodKind.AT_HEAD, "miteren/PatchTest$Hooked/redirected", Mode.Always);
        // Mode.Conditional: the boolean that Hooked.scale returns decides on each call whether the
        // original body runs.
        AsmUtil.registerRedirect(patched, key(Patched.class, "scale"), MethodKind.AT_HEAD, "miteren/PatchTest$Hooked/scale", Mode.Conditional);
        // Any call to valueOf; the read of secret just before it becomes a call to the hook.
        AsmUtil.addPatch(patched, key(Patched.class, "describe"), new InlineTransform("miteren/PatchTest$Hooked/secret", new MethodInsn(-1, null, key(String.class, "valueOf"), null), "I"));
        // The test reads extra with getField, which finds only public fields, and expects type
        // int.
        AsmUtil.addField(patched, "extra", "I");
        AsmUtil.setAccess(patched, key(Patched.class, "secret"), AccessModifier.Public);
        // A class-level patch under CLASS_PATCHES, so Remapped takes RemapSource's method body.
        AsmUtil.addPatch(AsmUtil.mapName(Remapped.class.getName().replace('.', '/')), AsmUtil.CLASS_PATCHES, new ClassRemap(RemapSource.class.getName().replace('.', '/')));

        // The game's classes in a location of their own, loaded through the chain.
        Path game = temp.getRoot().toPath();
        // Each class's bytes are written into a package folder tree, where the loader finds them
        // as game classes of Origin.MC.
        for (Class<?> c : new Class<?>[] {Patched.class, Remapped.class, Hooked.class})
        {
            Path file = game.resolve(c.getName().replace('.', '/') + ".class");
            Files.createDirectories(file.getParent());
            Files.write(file, AsmBridge.classBytes(c.getClassLoader(), c.getName().replace('.', '/')));
        }
        // The chain step and AsmTransformer are both in place before the folder is added and
        // before any class loads.
        TransformingClassLoader loader = new TransformingClassLoader(Collections.emptySet());
        loader.register(new Transformer());
        AsmUtil.register(new AsmTransformer());
        TransformingClassLoader.registerURL(loader, game.toUri().toURL(), Origin.MC);

        // Loading Patched applies its patches; this Class is not PatchTest.Patched, so every call
        // goes through reflection.
        Class<?> type = loader.loadClass(Patched.class.getName());
        Object instance = type.newInstance();
        List<String> calls = (List<String>) loader.loadClass(Hooked.class.getName()).getField("calls").get(null);
        assertEquals("hello you", type.getMethod("greet", String.class).invoke(instance, "you"));
        assertEquals(10, type.getMethod("count", int.class).invoke(instance, 12));
        assertEquals(3, type.getMethod("count", int.class).invoke(instance, 3));
        // 5 × 3 runs the original and records the call; factor 0 is answered by the hook with -1
        // and records nothing, leaving four entries.
        assertEquals(15L, type.getMethod("scale", long.class, int.class).invoke(instance, 5L, 3));
        assertEquals(-1L, type.getMethod("scale", long.class, int.class).invoke(instance, 5L, 0));
        assertEquals("[head you, return 12, return 3, scale 5 3]", calls.toString());
        assertEquals("42", type.getMethod("describe").invoke(instance));
        assertEquals("redirected", type.getMethod("value").invoke(instance));
        assertEquals(int.class, type.getField("extra").getType());
        assertEquals(7, type.getField("secret").get(instance));

        Class<?> remapped = loader.loadClass(Remapped.class.getName());
        // hello now returns the mod's text together with the remapped class's own name.
        assertEquals("mod miteren.PatchTest$Remapped", remapped.getMethod("hello").invoke(remapped.newInstance()));
        assertFalse(AsmTransformer.transformedClasses.contains(patched));

        // The game's block state classes take the mod's: each remap's source stands for the class the other's renames name.
        List<ClassRemap> remaps = new ArrayList<>();
        // Scans each cached class for class-level remaps that carry renames; each one's source is
        // then looked up in the union of all renames to find the game class it rewrites.
        for (Object classBytes : AsmTransformer.classCache.values())
        {
            List<Patch> patches = AsmUtil.getPatches((ClassBytes) classBytes, AsmUtil.CLASS_PATCHES, false);
            for (Patch patch : patches != null ? patches : Collections.<Patch>emptyList())
            {
                if (patch instanceof ClassRemap && !((ClassRemap) patch).renames.isEmpty()) remaps.add((ClassRemap) patch);
            }
        }
        Map<String, String> targets = new HashMap<>();
        for (ClassRemap remap : remaps) targets.putAll(remap.renames);
        final Map<String, byte[]> classes = new HashMap<>();
        for (ClassRemap remap : remaps)
        {
            // The target's bytes come from the test's classpath; they are rewritten by the remap
            // and stored under the dotted name.
            String target = targets.get(remap.source);
            ClassNodeBuilder node = AsmUtil.readClass(ByteBuffer.wrap(AsmBridge.classBytes(getClass().getClassLoader(), target)));
            remap.apply(node, null);
            ByteBuffer written = AsmUtil.writeClass(node, null);
            // Only the written span, from position to limit, is copied, since the backing array
            // may be longer.
            classes.put(target.replace('/', '.'), Arrays.copyOfRange(written.array(), written.position(), written.limit()));
        }
        assertEquals(new HashSet<>(Arrays.asList("net.minecraft.block.state.BlockStateContainer", "net.minecraft.block.state.BlockStateContainer$StateImplementation")), classes.keySet());
        // Defines a rewritten class from its bytes on the first request for that name and removes
        // them from the map; every other name goes to the parent.
        ClassLoader remapLoader = new ClassLoader(getClass().getClassLoader())
        {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                byte[] bytes = classes.remove(name);
                return bytes != null ? defineClass(name, bytes, 0, bytes.length) : super.loadClass(name, resolve);
            }
        };
        Class<?> container = remapLoader.loadClass("net.minecraft.block.state.BlockStateContainer");
        net.minecraft.block.Block block = new net.minecraft.block.Block(net.minecraft.block.material.Material.field_151576_e);
        // Two properties, lit with 2 values and age with 3, give 2 × 3 = 6 valid states.
        Object states = container.getConstructor(net.minecraft.block.Block.class, net.minecraft.block.properties.IProperty[].class)
                .newInstance(block, new net.minecraft.block.properties.IProperty[] {StandInWorld.property("lit", false, true), StandInWorld.property("age", 0, 1, 2)});
        List<?> valid = (List<?>) container.getMethod("func_177619_a").invoke(states);
        assertEquals(6, valid.size());
        assertSame(remapLoader.loadClass("net.minecraft.block.state.BlockStateContainer$StateImplementation"), valid.get(5).getClass());
    }

    @Test
    public void everyPublicLwjglMethodGoesThroughAWrapper() throws Exception
    {
        // Public methods except constructors and static initialisers (names starting with '<'), as
        // name plus descriptor, collected before the transformer changes the node.
        ByteBuffer original = BytecodeTest.bytesOf(org.lwjgl.opengl.GL11.class);
        ClassNodeBuilder node = AsmUtil.readClass(original);
        List<String> publicMethods = new ArrayList<>();
        for (Object m : node.methods)
        {
            MethodNode method = (MethodNode) m;
            if ((method.access & Modifier.PUBLIC) != 0 && !method.name.startsWith("<")) publicMethods.add(method.name + method.desc);
        }
        LwjglHookTransformer transformer = new LwjglHookTransformer();
        // GL11 is accepted from a library origin and LWJGLException is not; accepts then rewrites
        // the node in place.
        assertTrue(transformer.acceptsWithFlag("org.lwjgl.opengl.GL11", Origin.LIBRARY, true));
        assertFalse(transformer.acceptsWithFlag("org.lwjgl.LWJGLException", Origin.LIBRARY, true));
        assertTrue(transformer.accepts("org.lwjgl.opengl.GL11", node));

        // Each public method must gain an _orig copy with the same descriptor, e.g. glBegin(I)V
        // next to glBegin_orig(I)V.
        List<String> names = new ArrayList<>();
        for (Object m : node.methods) names.add(((MethodNode) m).name + ((MethodNode) m).desc);
        for (String method : publicMethods)
        {
            int paren = method.indexOf('(');
            assertTrue(method, names.contains(method.substring(0, paren) + "_orig" + method.substring(paren)));
        }
        // Every call the wrappers make into the mod names a method that exists.
        for (Object m : node.methods)
        {
            for (AbstractInsn insn = ((MethodNode) m).instructions.first; insn != null; insn = insn.next)
            {
                // Only calls whose owner is under miteren/ are checked: the owner is loaded by its
                // dotted name, and one declared method must match both the name and the ASM-built
                // descriptor.
                if (!(insn instanceof MethodInsn) || !((MethodInsn) insn).owner.startsWith("miteren/")) continue;
                MethodInsn call = (MethodInsn) insn;
                boolean found = false;
                for (Method method : Class.forName(call.owner.replace('/', '.')).getDeclaredMethods())
                {
                    found |= method.getName().equals(call.name) && org.objectweb.asm.Type.getMethodDescriptor(method).equals(call.desc);
                }
                assertTrue(call.owner + "." + call.name + call.desc, found);
            }
        }

        // No key matches a hook for GL11, so glBegin reports the call.
        Class<?> gl11 = BytecodeTest.define("org.lwjgl.opengl.GL11", AsmUtil.writeClass(node, original));
        // glBegin(7) is called on the transformed GL11 with System.out captured, and the stream is
        // restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            gl11.getMethod("glBegin", int.class).invoke(null, 7);
        }
        finally
        {
            System.setOut(out);
        }
        // The printed line starts with the slash-form owner, the name and the descriptor of the
        // call.
        assertTrue(printed.toString(), printed.toString().startsWith("unhandled lwjgl call: org/lwjgl/opengl/GL11/glBegin(I)V"));

        // An original body reaches the original of another overload: LWJGL's size check runs.
        ByteBuffer checksBytes = BytecodeTest.bytesOf(org.lwjgl.BufferChecks.class);
        ClassNodeBuilder checks = AsmUtil.readClass(checksBytes);
        assertTrue(transformer.accepts("org.lwjgl.BufferChecks", checks));
        // checkBuffer_orig is the copy the transformer kept, and it is called directly.
        Method checkBuffer = BytecodeTest.define("org.lwjgl.BufferChecks", AsmUtil.writeClass(checks, checksBytes)).getMethod("checkBuffer_orig", java.nio.Buffer.class, int.class);
        try
        {
            // A 1-byte direct buffer checked against a required size of 4 must throw; fail()
            // raises an AssertionError, which the catch below does not take, so the test still
            // fails.
            checkBuffer.invoke(null, ByteBuffer.allocateDirect(1), 4);
            fail();
        }
        catch (java.lang.reflect.InvocationTargetException expected)
        {
            // Reflection wraps the thrown exception; its cause must be LWJGL's
            // IllegalArgumentException.
            assertEquals(IllegalArgumentException.class, expected.getCause().getClass());
        }
    }

    /** A chain step that only renames, by adding its suffix. */
    static class Suffix implements ClassTransformerEntry
    {
        /**
         * Appended by remapName; transform hands the bytes back unchanged.
         */
        final String suffix;

        Suffix(String suffix)
        {
            this.suffix = suffix;
        }

        public Class getTransformerClass()
        {
            return Object.class;
        }

        public ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, Origin origin, Object[] transformers, int start, int end)
        {
            return bytes;
        }

        public String remapName(String name)
        {
            return name + suffix;
        }
    }

    @Test
    public void everyStepOfTheChainMapsANameLastFirst()
    {
        // Saved and restored in finally, so other tests see the same global chain.
        TransformerData active = Transformer.activeTransformers;
        // Laid out as AsmUtil.register lays out steps: each step, its count, its transformers.
        Transformer.activeTransformers = new TransformerData(new Object[] {new Suffix("a"), 0, new Suffix("b"), 1, new Object(), new Suffix("c"), 0});
        // The lone Object after b is the one transformer covered by b's count, so c is still found
        // as the next step.
        try
        {
            // Names map from the last step back: "n" becomes "nc" through c, "ncb" through b, and
            // "ncba" through a.
            assertEquals("ncba", new Transformer().mapName("n"));
        }
        finally
        {
            Transformer.activeTransformers = active;
        }
    }
}
