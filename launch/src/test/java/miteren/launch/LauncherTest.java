/*
 * Checks the launcher from outside and inside. Some tests start it in a separate JVM through
 * launch and match the text it prints and its exit code; others call Launcher.prepareLaunch in
 * this JVM and inspect the returned LaunchContext and Launcher's static fields. Every fixture
 * lives in the JUnit temporary folder: modDir gives a directory holding a miteren folder, baseDir
 * lays out versions and libraries with a version JSON, and zip writes small archives from name and
 * content pairs. The two game jars are found relative to the working directory, so the stubs
 * module must be built beside this one.
 */
package miteren.launch;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.invoke.MethodType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The launcher, run on the stand-in Minecraft jars that the stubs module builds.
 */
public class LauncherTest
{
    /**
     * Resolved against the working directory when the class loads and made absolute, so the same
     * path works as an argument to the child JVM and in Files.copy.
     */
    static final Path CLIENT_JAR = Paths.get("../stubs/target/stubs.jar").toAbsolutePath();
    static final Path SERVER_JAR = Paths.get("../stubs/target/stubs-server.jar").toAbsolutePath();

    /**
     * A fresh folder for each test, deleted afterwards; newFolder throws when the name is already
     * taken, so modDir and baseDir can each run only once per test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Starts the launcher in a JVM of its own; returns what it printed, then its exit code. */
    private String launch(final Path tmpDir, final String... args) throws Exception
    {
        // Runs the java executable of the current runtime, points java.io.tmpdir at tmpDir so the
        // launcher's temporary directories land where the test can inspect them, and uses the
        // location Launcher itself was loaded from as the class path.
        final List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.io.tmpdir=" + tmpDir, "-cp", Paths.get(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(), "miteren.launch.Main"));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout gives one stream to read, so stack traces show up in the
        // assertion message and the child can't stall on an unread error pipe.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads until the child closes its output, which normally happens as it exits, so waitFor
        // below returns promptly.
        final String out = new String(TransformingClassLoader.readAll(process.getInputStream()), StandardCharsets.UTF_8);
        // Appending "exit N" lets a test check the exit code with endsWith on the same string it
        // prints on failure.
        return out + "exit " + process.waitFor();
    }

    /** A directory that the launcher takes for the mod: it holds a "miteren" folder. */
    private Path modDir() throws IOException
    {
        final Path dir = this.temp.newFolder("mod").toPath();
        Files.createDirectory(dir.resolve("miteren"));
        return dir;
    }

    /**
     * Arguments alternate entry name and content, so an odd count throws
     * ArrayIndexOutOfBoundsException. Contents are encoded as ISO-8859-1, one byte per char, so a
     * string made from a file's bytes with that charset is written back byte for byte; that is how
     * a jar gets nested inside another.
     */
    static void zip(final Path file, final String... namesAndContents) throws IOException
    {
        Files.createDirectories(file.getParent());
        // Closing the stream writes the archive's central directory; the file can't be read as a
        // zip before that.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file)))
        {
            for (int i = 0; i < namesAndContents.length; i += 2)
            {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    @Test
    public void explicitPathsReachMinecraftOnBothSides() throws Exception
    {
        final String mod = this.modDir().toString();
        // Everything after the --fcl- options and their values is meant for the game; the first
        // assertion checks that only --username Dev reaches it.
        final String client = this.launch(this.temp.getRoot().toPath(), "--fcl-mc-path", CLIENT_JAR.toString(), "--fcl-class-path", mod,
                "--fcl-mc-main", "net.minecraft.client.main.Main", "--fcl-skip-fc", "--username", "Dev");
        assertTrue(client, client.contains("args:\n  --username\n  Dev\noptions:\n"));
        assertTrue(client, client.contains("  mc-main = net.minecraft.client.main.Main\n"));
        assertTrue(client, client.contains("deobfuscated: true\nclient: true\n"));
        // The stub prints its class loader's toString, whose identity hash after '@' changes on
        // each run, so only the prefix is compared.
        assertTrue(client, client.contains("Minecraft client started with [--username, Dev], defined by miteren.launch.TransformingClassLoader@"));
        assertTrue(client, client.endsWith("Main thread exiting normally.\nexit 0"));

        // Uses the --fcl-mc-path=value form and a different option order, so both spellings are
        // covered; nogui must arrive as the server's only argument.
        final String server = this.launch(this.temp.getRoot().toPath(), "--fcl-mc-path=" + SERVER_JAR, "--fcl-class-path", mod,
                "--fcl-skip-fc", "--fcl-mc-main", "net.minecraft.server.MinecraftServer", "nogui");
        // The same launcher, given the server jar, must report client: false.
        assertTrue(server, server.contains("deobfuscated: true\nclient: false\n"));
        assertTrue(server, server.contains("Minecraft server started with [nogui], defined by miteren.launch.TransformingClassLoader@"));
        assertTrue(server, server.endsWith("exit 0"));
    }

    /** A launcher base dir with version 1.10.2 and its libraries; natives for every platform. */
    private Path baseDir() throws IOException
    {
        final Path base = this.temp.newFolder("mcl").toPath();
        final Path version = Files.createDirectories(base.resolve("versions/1.10.2"));
        // The version jar is the client jar, copied under the name and place the version JSON
        // implies.
        Files.copy(CLIENT_JAR, version.resolve("1.10.2.jar"));
        // The only archive with a miteren/ entry; the version JSON test passes no
        // --fcl-class-path, so the mod has to be found among these libraries.
        zip(base.resolve("libraries/org/example/mod/1.0/mod-1.0.jar"), "miteren/", "");
        zip(base.resolve("libraries/org/example/lib/2.1/lib-2.1.jar"), "lib.txt", "lib");
        // One natives archive per Platform, so whatever system runs the test finds its own
        // classifier; each holds a manifest, a library at the root and one under x64/.
        for (Platform platform : Platform.values())
        {
            zip(base.resolve("libraries/org/example/natives/2.1/natives-2.1-natives-" + platform.osName + ".jar"),
                    "META-INF/MANIFEST.MF", "x", "native." + platform.extension, "n", "x64/native." + platform.extension, "n");
        }
        // A platform name other than the current one: linux, unless running on Linux, then osx.
        // With it, lib is allowed everywhere but there, so it is used, while absent is allowed
        // only there, so it is left out; absent has no archive under libraries.
        final String other = LoaderUtils.currentPlatform() == Platform.Linux ? "osx" : "linux";
        Files.write(version.resolve("1.10.2.json"), ("{\n  \"id\": \"1.10.2\", \"time\": \"2016-06-23\", \"minimumLauncherVersion\": 18,\n"
                + "  \"mainClass\": \"net.minecraft.client.main.Main\",\n  \"libraries\": [\n"
                + "    {\"name\": \"org.example:mod:1.0\", \"downloads\": {\"artifact\": {\"size\": 1, \"sha1\": \"\\u0030\"}}},\n"
                + "    {\"name\": \"org.example:lib:2.1\", \"rules\": [{\"action\": \"allow\"}, {\"action\": \"disallow\", \"os\": {\"name\": \"" + other + "\"}}]},\n"
                + "    {\"name\": \"org.example:absent:1.0\", \"rules\": [{\"action\": \"allow\", \"os\": {\"name\": \"" + other + "\"}}]},\n"
                + "    {\"name\": \"org.example:natives:2.1\", \"natives\": {\"linux\": \"natives-linux\", \"osx\": \"natives-osx\", \"windows\": \"natives-windows\"},"
                + " \"extract\": {\"exclude\": [\"META-INF/\"]}}" + "\n  ]\n}\n").getBytes(StandardCharsets.UTF_8));
        return version.resolve("1.10.2.json");
    }

    @Test
    public void versionJsonGivesLibrariesNativesMainClassAndJar() throws Exception
    {
        final Path json = this.baseDir();
        // Saved here and restored in finally, so a context class loader set during prepareLaunch
        // doesn't leak into later tests in this JVM.
        final ClassLoader context = Thread.currentThread().getContextClassLoader();
        try
        {
            // --demo is the only argument not meant for the launcher, so it is the only one left
            // in launch.arguments.
            final LaunchContext launch = Launcher.prepareLaunch(new String[] {"--fcl-mcl-json", json.toString(), "--fcl-skip-fc", "--demo"});
            assertEquals("net.minecraft.client.main.Main", launch.mainClass);
            assertEquals(Arrays.asList("--demo"), launch.arguments);
            assertEquals(MethodType.methodType(void.class, String[].class), launch.mainMethod.type());
            final TransformingClassLoader loader = Launcher.getLaunchClassLoader();
            // The main class must be defined by the transforming loader itself rather than by a
            // parent.
            assertSame(loader, loader.loadClass("net.minecraft.client.main.Main").getClassLoader());
            // lib.txt coming from lib-2.1.jar shows that the library whose rules allow this
            // platform was registered.
            assertTrue(loader.getResource("lib.txt").toString().endsWith("lib-2.1.jar!/lib.txt"));
            final Platform platform = LoaderUtils.currentPlatform();
            // Natives are extracted into Launcher.tempDir with their subdirectories kept, and the
            // JSON's META-INF/ exclude keeps the manifest out.
            assertTrue(Files.isRegularFile(Launcher.tempDir.resolve("native." + platform.extension)));
            assertTrue(Files.isRegularFile(Launcher.tempDir.resolve("x64/native." + platform.extension)));
            assertFalse(Files.exists(Launcher.tempDir.resolve("META-INF")));
            assertTrue(Launcher.client);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    @Test
    public void malformedJsonSaysWhere() throws Exception
    {
        final Path base = this.temp.newFolder("base").toPath();
        Files.createDirectories(base.resolve("versions"));
        Files.createDirectories(base.resolve("libraries"));
        final Path bad = base.resolve("versions/bad.json");
        for (String[] text : new String[][] {{"{\n  \"id\": \"a\",\n  \"libraries\": [{\"name\": \"a:b:c\",}]}", ":3:34: unexpected '}', expected a name"},
                {"x", ":1:1: unexpected 'x', expected a value"}, {"{\"id\": \"a\\q\"}", ":1:11: malformed escape"},
                {"{\"id\": 01}", ":1:10: malformed number '01'"}, {"{} 2", ":1:4: unexpected '2' after the document"},
                {"{\"id\": ", ":1:7: unexpected end of input, expected a value"}})
        {
            Files.write(bad, text[0].getBytes(StandardCharsets.UTF_8));
            try
            {
                LoaderUtils.readVersionJson(new LibraryManager(base, Platform.Linux), bad);
                fail(text[0]);
            }
            catch (JsonException ex)
            {
                // The message is the file's path followed directly by the location and the reason.
                assertEquals(bad + text[1], ex.getMessage());
            }
        }
    }

    @Test
    public void missingMinecraftOrModIsRefused() throws Exception
    {
        try
        {
            // Neither --fcl-mc-path nor a version JSON is given, so the launcher has no game to
            // find.
            Launcher.prepareLaunch(new String[] {"--fcl-class-path", this.modDir().toString()});
            fail();
        }
        catch (IllegalArgumentException ex)
        {
            assertEquals("mc path unspecified/unknown", ex.getMessage());
        }
        try
        {
            // The game jar is given, but no class path names the mod.
            Launcher.prepareLaunch(new String[] {"--fcl-mc-path", CLIENT_JAR.toString(), "--fcl-skip-fc"});
            fail();
        }
        catch (IllegalArgumentException ex)
        {
            assertEquals("fc path unspecified/unknown", ex.getMessage());
        }
    }

    @Test
    public void staleTempDirsGoAtStartAndOwnAtExit() throws Exception
    {
        // This folder becomes the child's java.io.tmpdir.
        final Path tmp = this.temp.newFolder("tmp").toPath();
        // fcnxtmp1 has no in_use.lck and holds a nested directory and a file, so removing it takes
        // a recursive delete.
        final Path stale = Files.createDirectories(tmp.resolve("fcnxtmp1/sub"));
        // fcnxtmp2 holds in_use.lck and is expected to survive the run.
        final Path live = Files.createDirectories(tmp.resolve("fcnxtmp2"));
        Files.createFile(live.resolve("in_use.lck"));
        Files.createFile(stale.resolve("native.so"));
        final String out = this.launch(tmp, "--fcl-mcl-json", this.baseDir().toString(), "--fcl-skip-fc");
        assertTrue(out, out.endsWith("exit 0"));
        try (java.util.stream.Stream<Path> left = Files.list(tmp))
        {
            // Only the locked directory may remain: the stale one must be gone after the run, and
            // so must the directory the launcher made for itself.
            assertEquals(Arrays.asList(live), left.collect(java.util.stream.Collectors.toList()));
        }
    }
}
