/*
 * Runs the launcher's main entry once in this JVM, before all tests, on the server jar with a full
 * config file, and expects it to end with the mod container's unsigned-jar error. The
 * TransformingClassLoader left behind by that run is then shared by the tests, which reach the
 * bootstrap, the transformer chain and Forge's patched classes by reflection, since classes loaded
 * there are distinct from this test's own copies. One test instead starts the launcher in child
 * JVMs for server and client and checks their output. The thread's context class loader is saved
 * before the launch and restored after all tests.
 */
package miteren;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import miteren.launch.LaunchContext;
import miteren.launch.LaunchHooks;
import miteren.launch.Launcher;
import miteren.launch.Origin;
import miteren.launch.TransformingClassLoader;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * From the launcher through the mod's bootstrap to the stand-in Minecraft, on the dedicated server.
 */
public class LaunchTest
{
    /**
     * Key names in the file differ from the fields read back: maxViewDistance 64 is checked as
     * config.renderDistance, bufferTextureUpdates auto as spareSlots AUTO, lagWarningInterval 5 as
     * timeoutSeconds.
     */
    static final String CONFIG = "# every section\n[extra tweaks]\nasyncCulling = true\nresizeUnicodeText = true\n"
            + "[worldrenderer updates]\nterrain.interval = 2.5\nterrain.fraction = 0.25\n"
            + "[transparent tweaks]\nmaxViewDistance = 64\nbufferTextureUpdates = auto\nlagWarningInterval = 5\nenableCullingTweaks = true\n"
            + "[debug]\ndisableAssertions = true\n";

    /**
     * One folder serves the whole class and is deleted after all tests; each game directory is a
     * fresh subfolder, so runs never see each other's config.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();
    /**
     * The context class loader from before the launch, which restore sets back.
     */
    static ClassLoader context;
    /**
     * Static so the loader of the single in-process launch is shared by every test.
     */
    static TransformingClassLoader loader;

    /**
     * Joins the compiled classes with the listed libraries; trim drops the trailing newline that
     * would otherwise end up in the last path entry. Both paths are relative, so tests must run
     * from the module directory.
     */
    static String modAndLibraries() throws Exception
    {
        return Paths.get("target/classes").toAbsolutePath() + File.pathSeparator + new String(Files.readAllBytes(Paths.get("target/classpath.txt")), StandardCharsets.UTF_8).trim();
    }

    static String[] serverArgs(Path gameDir) throws Exception
    {
        return new String[] {"--fcl-mc-path", Paths.get("../stubs/target/stubs-server.jar").toAbsolutePath().toString(), "--fcl-class-path", modAndLibraries(),
                "--fcl-mc-main", "net.minecraft.launchwrapper.Launch", "--gameDir", gameDir.toString(), "nogui"};
    }

    /**
     * A null config writes no file, so the bootstrap keeps every initial value.
     */
    static Path gameDir(String config) throws Exception
    {
        Path dir = temp.newFolder().toPath();
        if (config != null)
        {
            Files.createDirectories(dir.resolve("config"));
            Files.write(dir.resolve("config/miteren.cfg"), config.getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    @BeforeClass
    public static void launch() throws Throwable
    {
        context = Thread.currentThread().getContextClassLoader();
        try
        {
            // Main.main returning at all is a failure; the game's start is expected to throw,
            // wrapped in InvocationTargetException.
            miteren.launch.Main.main(serverArgs(gameDir(CONFIG)));
            fail();
        }
        catch (InvocationTargetException e)
        {
            // FML's part of Minecraft's start constructs the mod's container, whose check refuses an unsigned jar.
            assertEquals(CORRUPTED, e.getCause().getMessage());
        }
        // The launcher keeps its class loader after the failed start, so the tests can still load
        // the game's classes through it.
        loader = Launcher.getLaunchClassLoader();
    }

    @AfterClass
    public static void restore()
    {
        Thread.currentThread().setContextClassLoader(context);
    }

    /**
     * Uses the runtime class, so it works on objects from the game loader whose types this test
     * cannot name; only public fields are found.
     */
    static Object get(Object owner, String field) throws Exception
    {
        return owner.getClass().getField(field).get(owner);
    }

    /**
     * The same message is expected both in-process and in the child JVMs' stack traces.
     */
    static final String CORRUPTED = "Corrupted miteren jar, please re-download from http://downloads.example/miteren";

    /**
     * Starts the launcher jar in a fresh JVM of the running Java, with stderr merged so the stack
     * trace lands in the output.
     */
    static String start(String... args) throws Exception
    {
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                Paths.get("../launch/target/launch.jar").toAbsolutePath().toString(), "miteren.launch.Main"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The \A delimiter makes the whole stream one token; reading it before waitFor keeps the
        // child from blocking on a full pipe.
        String out = new java.util.Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Exit code 1 plus the fatalError frame shows the run got as far as the mod container's
        // check.
        assertEquals(out, 1, process.waitFor());
        assertTrue(out, out.contains("Caused by: java.lang.Error: " + CORRUPTED + "\n\tat miteren.AsmUtil.fatalError"));
        return out;
    }

    @Test
    public void startsRunTheBootstrapThePatchesAndMinecraft() throws Exception
    {
        // No config file here, so the launch runs on defaults.
        String out = start(serverArgs(gameDir(null)));
        assertTrue(out, out.contains("client: false\n"));
        assertTrue(out, out.contains("in mc init\n"));
        // FMLServerTweaker's constructor refuses Java after 8 unless ForgeClassTransformer emptied it.
        assertTrue(out, out.contains("Minecraft server started with [--gameDir, "));
        assertTrue(out, out.contains(", nogui], defined by miteren.launch.TransformingClassLoader@"));
        // The client's game runs on its own thread; the GL thread loop on the main thread ends with it.
        out = start("--fcl-mc-path", Paths.get("../stubs/target/stubs.jar").toAbsolutePath().toString(), "--fcl-class-path", modAndLibraries(),
                "--fcl-mc-main", "net.minecraft.launchwrapper.Launch", "--username", "Dev");
        assertTrue(out, out.contains("client: true\n"));
        assertTrue(out, out.contains("Minecraft client started with [--username, Dev], defined by miteren.launch.TransformingClassLoader@"));
        assertTrue(out, out.contains(", on thread Client thread\n"));
    }

    @Test
    public void configReachesTheBootstrapAndBadValuesAreRefused() throws Exception
    {
        // Loaded through the game loader, this is the bootstrap the launch ran, so getInstance
        // holds the values read from CONFIG.
        Class<?> bootstrap = loader.loadClass("miteren.bootstrap.FcBootstrap");
        Object instance = bootstrap.getMethod("getInstance").invoke(null);
        Object settings = get(instance, "settings");
        assertEquals(true, get(get(settings, "extraTweaks"), "asyncCulling"));
        assertEquals(true, get(get(settings, "extraTweaks"), "resizeUnicodeText"));
        // Dotted keys are grouped by their prefix: terrain.interval and terrain.fraction become
        // the fields of map entry terrain.
        Object terrain = ((Map) get(settings, "worldRendererUpdates")).get("terrain");
        // The boxed types must match: interval compares as a Double 2.5 and fraction as a Float
        // 0.25f.
        assertEquals(2.5, get(terrain, "interval"));
        assertEquals(0.25f, get(terrain, "fraction"));
        Object config = get(instance, "config");
        assertEquals(64, get(config, "renderDistance"));
        assertEquals("AUTO", get(config, "spareSlots").toString());
        assertEquals(5, get(config, "timeoutSeconds"));
        assertEquals(true, get(config, "hiResFont"));
        assertEquals(true, get(get(settings, "debug"), "disableAssertions"));

        // Each bad value is written alone into a new game directory; init must throw, and the
        // cause's message names the value, the key and the section.
        String[][] refused = {{"maxViewDistance = 300", "invalid value 300 for maxViewDistance in [transparent tweaks]"},
                {"bufferTextureUpdates = sometimes", "invalid value sometimes for bufferTextureUpdates in [transparent tweaks]"},
                {"lagWarningInterval = -2", "invalid value -2 for lagWarningInterval in [transparent tweaks]"}};
        for (String[] bad : refused)
        {
            try
            {
                init(bootstrap, gameDir("[transparent tweaks]\n" + bad[0] + "\n"));
                fail(bad[0]);
            }
            catch (InvocationTargetException ex)
            {
                assertEquals(bad[1], ex.getCause().getMessage());
            }
        }
        // Only the key and section are matched here: 1.5 is refused for fraction and -1 for
        // interval.
        for (String[] bad : new String[][] {{"terrain.fraction = 1.5", "fraction"}, {"terrain.interval = -1", "interval"}})
        {
            try
            {
                init(bootstrap, gameDir("[worldrenderer updates]\n" + bad[0] + "\n"));
                fail(bad[0]);
            }
            catch (InvocationTargetException ex)
            {
                assertTrue(ex.getCause().getMessage(), ex.getCause().getMessage().contains(" for " + bad[1] + " in [worldrenderer updates]"));
            }
        }
        // Without a file every option keeps its initial value.
        init(bootstrap, gameDir(null));
        // The instance is fetched again after the last init; its options show the initial values
        // 0, null and an empty map.
        instance = bootstrap.getMethod("getInstance").invoke(null);
        assertEquals(0, get(get(instance, "config"), "renderDistance"));
        assertNull(get(get(instance, "config"), "spareSlots"));
        assertTrue(((Map) get(get(instance, "settings"), "worldRendererUpdates")).isEmpty());
    }

    static void init(Class<?> bootstrap, Path gameDir) throws Exception
    {
        LaunchContext context = new LaunchContext();
        context.arguments = new ArrayList<>(Arrays.asList("--gameDir", gameDir.toString()));
        // init returns the name of the next bootstrap step, expected to be
        // ModLauncherBootstrap.bootstrap.
        assertEquals("miteren.ModLauncherBootstrap.bootstrap", bootstrap.getMethod("init", LaunchContext.class).invoke(null, context));
    }

    /** Turns Target.value's "original" into "patched". */
    public static class Patcher implements TransformFilter
    {
        /**
         * Takes only Target, and only when the class has bytes to rewrite.
         */
        public boolean acceptsWithFlag(String className, Origin origin, boolean hasBytes)
        {
            return className.equals("miteren.LaunchTest$Target") && hasBytes;
        }

        public boolean accepts(String className, ClassNodeBuilder classNode)
        {
            // Walks the linked instruction list of value() and replaces every LDC constant;
            // value() has just the one, "original".
            for (AbstractInsn insn = AsmUtil.findMethod(classNode, "value").instructions.first; insn != null; insn = insn.next)
            {
                if (insn instanceof LdcInsnNode) ((LdcInsnNode) insn).value = "patched";
            }
            return true;
        }
    }

    /**
     * Loaded through the game loader after Patcher is registered, value() returns "patched".
     */
    public static class Target
    {
        public static String value()
        {
            return "original";
        }
    }

    /** Records the classes it is given. */
    public static class Recorder implements IClassTransformer
    {
        public static final List<String> seen = new ArrayList<>();

        public byte[] transform(String name, String transformedName, byte[] basicClass)
        {
            seen.add(name);
            return basicClass;
        }
    }

    /** A mod's code written for launchwrapper: it takes its class loader for a LaunchClassLoader. */
    public static class UsesLaunchClassLoader
    {
        /**
         * Set by run and compared with LaunchHooks.getClassBytes for the same class.
         */
        public static int length;

        public static List<IClassTransformer> run(URL extra) throws Exception
        {
            // The cast requires the defining loader, here the TransformingClassLoader, to be a
            // LaunchClassLoader.
            LaunchClassLoader classLoader = (LaunchClassLoader) UsesLaunchClassLoader.class.getClassLoader();
            classLoader.addURL(extra);
            // Registered by name; the test expects it last in getTransformers and to see Later but
            // not Excluded.
            classLoader.registerTransformer(Recorder.class.getName());
            classLoader.addTransformerExclusion(LaunchTest.class.getName() + "$Excluded");
            classLoader.addClassLoaderExclusion("x.");
            length = classLoader.getClassBytes(Target.class.getName()).length;
            return classLoader.getTransformers();
        }
    }

    /** A mod's object holders: FML sets the public static final fields of the class. */
    @net.minecraftforge.fml.common.registry.GameRegistry.ObjectHolder("minecraft")
    public static class Holders
    {
        public static final Object stone = null;
    }

    /** A holder field of its own. */
    public static class OtherHolders
    {
        @net.minecraftforge.fml.common.registry.GameRegistry.ObjectHolder("minecraft:dirt")
        public static final Object dirt = null;
        public static final Object other = null;
    }

    /** A block state with Forge's property table field, read by a mod. */
    public static class TableState
    {
        /**
         * Holds "field", yet read through the game loader yields "getter", so that access ends up
         * calling getPropertyValueTable.
         */
        public com.google.common.collect.ImmutableTable field_177238_c = com.google.common.collect.ImmutableTable.of("r", "c", "field");

        public com.google.common.collect.ImmutableTable getPropertyValueTable()
        {
            return com.google.common.collect.ImmutableTable.of("r", "c", "getter");
        }

        public static Object read(TableState state)
        {
            return state.field_177238_c.get("r", "c");
        }
    }

    @Test
    public void classesPassTheChainAndLaunchClassLoaderCodeReachesTheGameLoader() throws Exception
    {
        // The test classes join the game class loader the way FML adds a mod's jar.
        LaunchHooks.addUrl(LaunchTest.class.getProtectionDomain().getCodeSource().getLocation());
        // Patcher is created in the game loader and passed as Object to cross loaders; it is
        // registered before Target is first loaded there.
        loader.loadClass("miteren.AsmUtil").getMethod("register", Object.class).invoke(null, loader.loadClass(Patcher.class.getName()).newInstance());
        Class<?> target = loader.loadClass(Target.class.getName());
        assertSame(loader, target.getClassLoader());
        assertEquals("patched", target.getMethod("value").invoke(null));

        // A folder with a one-byte file, used to show that addURL makes extra.txt a resource of
        // the game loader.
        Path extra = temp.newFolder().toPath();
        Files.write(extra.resolve("extra.txt"), new byte[] {1});
        Class<?> uses = loader.loadClass(UsesLaunchClassLoader.class.getName());
        List transformers = (List) uses.getMethod("run", URL.class).invoke(null, extra.toUri().toURL());
        // Both routes to Target's class bytes must return the same length.
        assertEquals(LaunchHooks.getClassBytes(null, Target.class.getName()).length, uses.getField("length").get(null));
        assertSame(loader.loadClass(Recorder.class.getName()), transformers.get(transformers.size() - 1).getClass());
        assertNotNull(loader.getResource("extra.txt"));
        // Loaded only after Recorder is registered, so the chain sees Later; Excluded matches the
        // transformer exclusion and skips it.
        loader.loadClass(LaunchTest.class.getName() + "$Later");
        loader.loadClass(LaunchTest.class.getName() + "$Excluded");
        List seen = (List) loader.loadClass(Recorder.class.getName()).getField("seen").get(null);
        assertTrue(seen.contains(LaunchTest.class.getName() + "$Later"));
        assertFalse(seen.contains(LaunchTest.class.getName() + "$Excluded"));

        // A mod's static final fields that FML fills lose final; the property table is read through its getter.
        Class<?> holders = loader.loadClass(Holders.class.getName());
        // The class-level ObjectHolder makes stone lose final, while the annotation stays on the
        // field.
        assertFalse(java.lang.reflect.Modifier.isFinal(holders.getField("stone").getModifiers()));
        assertTrue(holders.getField("stone").isAnnotationPresent((Class) loader.loadClass("net.minecraftforge.fml.common.registry.GameRegistry$ObjectHolder")));
        Class<?> otherHolders = loader.loadClass(OtherHolders.class.getName());
        // With only a field-level annotation, dirt loses final and the unannotated other keeps it.
        assertFalse(java.lang.reflect.Modifier.isFinal(otherHolders.getField("dirt").getModifiers()));
        assertTrue(java.lang.reflect.Modifier.isFinal(otherHolders.getField("other").getModifiers()));
        Class<?> state = loader.loadClass(TableState.class.getName());
        assertEquals("getter", state.getMethod("read", state).invoke(null, state.newInstance()));
    }

    /** A holder whose static final field FML's ObjectHolderRegistry fills. */
    public static class Holder
    {
        /**
         * The toString call keeps STONE from being a compile-time constant, so javac does not
         * inline it and reads see the values set later.
         */
        public static final Object STONE = "unset".toString();
    }

    @Test
    public void forgePatchesMakeFmlWorkOnThisJava() throws Exception
    {
        Class<?> loaderClass = loader.loadClass("net.minecraftforge.fml.common.Loader");
        Object fmlLoader = loaderClass.getMethod("instance").invoke(null);
        // FML's Java version must equal the launcher's, and its mod class loader must wrap
        // Launch.classLoader.
        assertEquals(LaunchHooks.javaVersion(), get(fmlLoader, "javaVersion"));
        assertSame(loader.loadClass("net.minecraft.launchwrapper.Launch").getField("classLoader").get(null), get(get(fmlLoader, "modClassLoader"), "mainClassLoader"));

        Class<?> enumHelper = loader.loadClass("net.minecraftforge.common.util.EnumHelper");
        // testEnum must run, and isSetup must become public static.
        enumHelper.getMethod("testEnum").invoke(null);
        assertTrue(java.lang.reflect.Modifier.isStatic(enumHelper.getDeclaredField("isSetup").getModifiers()));
        assertTrue(java.lang.reflect.Modifier.isPublic(enumHelper.getDeclaredField("isSetup").getModifiers()));

        Class<?> holder = loader.loadClass(Holder.class.getName());
        java.lang.reflect.Method setField = loader.loadClass("net.minecraftforge.fml.common.registry.FinalFieldHelper").getDeclaredMethod("setField", java.lang.reflect.Field.class, Object.class, Object.class);
        // setField is not public, hence setAccessible; it must write STONE despite final.
        setField.setAccessible(true);
        setField.invoke(null, holder.getField("STONE"), null, "stone");
        assertEquals("stone", holder.getField("STONE").get(null));
        Object registry = loader.loadClass("net.minecraftforge.fml.common.registry.ObjectHolderRegistry").getField("INSTANCE").get(null);
        // The map gives STONE's value, so the registry overwrites "stone" with "granite".
        registry.getClass().getMethod("applyObjectHolders", Class.class, Map.class).invoke(registry, holder, java.util.Collections.singletonMap("STONE", "granite"));
        assertEquals("granite", holder.getField("STONE").get(null));
        // Game fields such as Items.STICK also lose final.
        assertFalse(java.lang.reflect.Modifier.isFinal(loader.loadClass("net.minecraft.init.Items").getField("STICK").getModifiers()));

        Object visitor = loader.loadClass("net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor").newInstance();
        java.lang.reflect.Method visit = visitor.getClass().getMethod("visit", int.class, int.class, String.class, String.class, String.class, String[].class);
        // Class file major version is 44 plus the Java version, e.g. 52 on Java 8: that version is
        // accepted and 53 must throw.
        visit.invoke(visitor, 44 + LaunchHooks.javaVersion(), 0, "Current", null, null, null);
        try
        {
            visit.invoke(visitor, 45 + LaunchHooks.javaVersion(), 0, "Newer", null, null, null);
            fail();
        }
        catch (InvocationTargetException expected)
        {
        }

        // Each jar in the mods folder reaches the game class loader as a cascading tweak.
        Path mods = temp.newFolder().toPath();
        // A jar with one empty entry; closing the stream writes the zip directory before
        // handleLaunch reads it.
        Files.createDirectories(mods.resolve("mods"));
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(Files.newOutputStream(mods.resolve("mods/coremod.jar"))))
        {
            zip.putNextEntry(new java.util.zip.ZipEntry("coremod.txt"));
        }
        Class<?> launchClassLoader = loader.loadClass("net.minecraft.launchwrapper.LaunchClassLoader");
        // The mods folder and Launch.classLoader are passed with a null tweaker; afterwards
        // coremod.txt must be a resource of the game loader.
        loader.loadClass("net.minecraftforge.fml.relauncher.CoreModManager").getMethod("handleLaunch", File.class, launchClassLoader, loader.loadClass("net.minecraftforge.fml.common.launcher.FMLTweaker"))
                .invoke(null, mods.toFile(), loader.loadClass("net.minecraft.launchwrapper.Launch").getField("classLoader").get(null), null);
        assertNotNull(loader.getResource("coremod.txt"));
    }

    /**
     * Loaded only so the Recorder sees it; no exclusion matches its name.
     */
    static class Later
    {
    }

    /**
     * Named by addTransformerExclusion, so it loads without passing the transformers.
     */
    static class Excluded
    {
    }
}
