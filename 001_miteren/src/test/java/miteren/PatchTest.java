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
import java.util.Collections;
import java.util.List;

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
    }

    /** The game class the patches are for. */
    public static class Patched
    {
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
    }

    /** A game class whose body the mod's own class replaces. */
    public static class Remapped
    {
        public String hello()
        {
            return "game";
        }
    }

    public static class RemapSource
    {
        public String hello()
        {
            return "mod " + getClass().getName();
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    static String key(Class<?> owner, String member)
    {
        return AsmUtil.mapName(AsmUtil.memberKey(owner.getName().replace('.', '/'), member, null));
    }

    @Test
    public void registeredPatchesApplyWhenTheClassLoads() throws Exception
    {
        String patched = AsmUtil.mapName(Patched.class.getName().replace('.', '/'));
        AsmUtil.registerRedirect(patched, key(Patched.class, "greet"), MethodKind.AT_HEAD, "miteren/PatchTest$Hooked/onHead", Mode.Never);
        AsmUtil.registerRedirect(patched, key(Patched.class, "count"), MethodKind.AT_RETURN, "miteren/PatchTest$Hooked/atReturn", Mode.Never);
        AsmUtil.registerRedirect(patched, key(Patched.class, "value"), MethodKind.AT_HEAD, "miteren/PatchTest$Hooked/redirected", Mode.Always);
        AsmUtil.addField(patched, "extra", "I");
        AsmUtil.setAccess(patched, key(Patched.class, "secret"), AccessModifier.Public);
        AsmUtil.addPatch(AsmUtil.mapName(Remapped.class.getName().replace('.', '/')), AsmUtil.CLASS_PATCHES, new ClassRemap(RemapSource.class.getName().replace('.', '/')));

        // The game's classes in a location of their own, loaded through the chain.
        Path game = temp.getRoot().toPath();
        for (Class<?> c : new Class<?>[] {Patched.class, Remapped.class, Hooked.class})
        {
            Path file = game.resolve(c.getName().replace('.', '/') + ".class");
            Files.createDirectories(file.getParent());
            Files.write(file, AsmBridge.classBytes(c.getClassLoader(), c.getName().replace('.', '/')));
        }
        TransformingClassLoader loader = new TransformingClassLoader(Collections.emptySet());
        loader.register(new Transformer());
        AsmUtil.register(new AsmTransformer());
        TransformingClassLoader.registerURL(loader, game.toUri().toURL(), Origin.MC);

        Class<?> type = loader.loadClass(Patched.class.getName());
        Object instance = type.newInstance();
        List<String> calls = (List<String>) loader.loadClass(Hooked.class.getName()).getField("calls").get(null);
        assertEquals("hello you", type.getMethod("greet", String.class).invoke(instance, "you"));
        assertEquals(10, type.getMethod("count", int.class).invoke(instance, 12));
        assertEquals(3, type.getMethod("count", int.class).invoke(instance, 3));
        assertEquals("[head you, return 12, return 3]", calls.toString());
        assertEquals("redirected", type.getMethod("value").invoke(instance));
        assertEquals(int.class, type.getField("extra").getType());
        assertEquals(7, type.getField("secret").get(instance));

        Class<?> remapped = loader.loadClass(Remapped.class.getName());
        assertEquals("mod miteren.PatchTest$Remapped", remapped.getMethod("hello").invoke(remapped.newInstance()));
        assertFalse(AsmTransformer.transformedClasses.contains(patched));
    }

    @Test
    public void everyPublicLwjglMethodGoesThroughAWrapper() throws Exception
    {
        ByteBuffer original = BytecodeTest.bytesOf(org.lwjgl.opengl.GL11.class);
        ClassNodeBuilder node = AsmUtil.readClass(original);
        List<String> publicMethods = new ArrayList<>();
        for (Object m : node.methods)
        {
            MethodNode method = (MethodNode) m;
            if ((method.access & Modifier.PUBLIC) != 0 && !method.name.startsWith("<")) publicMethods.add(method.name + method.desc);
        }
        LwjglHookTransformer transformer = new LwjglHookTransformer();
        assertTrue(transformer.acceptsWithFlag("org.lwjgl.opengl.GL11", Origin.LIBRARY, true));
        assertFalse(transformer.acceptsWithFlag("org.lwjgl.LWJGLException", Origin.LIBRARY, true));
        assertTrue(transformer.accepts("org.lwjgl.opengl.GL11", node));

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

        // No key matches a hook for GL11 (see the note), so glBegin reports the call.
        Class<?> gl11 = BytecodeTest.define("org.lwjgl.opengl.GL11", AsmUtil.writeClass(node, original));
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
        assertTrue(printed.toString(), printed.toString().startsWith("unhandled lwjgl call: org/lwjgl/opengl/GL11/glBegin(I)V"));
    }
}
