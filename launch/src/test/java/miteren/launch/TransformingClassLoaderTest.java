/*
 * Drives one TransformingClassLoader through its lookup rules. Classes from registered URLs are
 * defined by the loader and passed to the transformers, while the launcher's own classes, JDK
 * classes and unregistered ones come from the parent. It also covers a class found nowhere, a jar
 * nested in a jar, a plain directory, merged getResources results and findLibrary over a natives
 * directory.
 */
package miteren.launch;

import static org.junit.Assert.*;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransformingClassLoaderTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void registeredClassesComeFirstAndPassTheTransformers() throws Exception
    {
        final Path natives = this.temp.newFolder("natives").toPath();
        // System.mapLibraryName gives the platform's file name for foo, so findLibrary("foo") must
        // find this file.
        Files.createFile(natives.resolve(System.mapLibraryName("foo")));
        final TransformingClassLoader loader = new TransformingClassLoader(Collections.singleton(natives));
        final List<String> seen = new ArrayList<>();
        // An identity transformer that records each class offered to it, with its origin and
        // whether bytes came with it.
        loader.register(new ClassTransformer()
        {
            public String mapName(final String name)
            {
                return name;
            }

            public String unmapName(final String name)
            {
                return name;
            }

            public ByteBuffer transform(final String name, final String mappedName, final ByteBuffer bytes, final Origin origin)
            {
                seen.add(name + " " + origin + " " + (bytes != null));
                return bytes;
            }
        });
        // junit is on the parent's class path too: the registered copy wins.
        final URL junit = Test.class.getProtectionDomain().getCodeSource().getLocation();
        TransformingClassLoader.registerURL(loader, junit, Origin.LIBRARY);
        final Class<?> assertClass = loader.loadClass("org.junit.Assert");
        assertSame(loader, assertClass.getClassLoader());
        assertEquals(junit, assertClass.getProtectionDomain().getCodeSource().getLocation());
        // A second load returns the cached class without offering it to the transformers again, as
        // the final seen list confirms.
        assertSame(assertClass, loader.loadClass("org.junit.Assert"));
        assertSame(Origin.class, loader.loadClass("miteren.launch.Origin"));
        assertSame(String.class, loader.loadClass("java.lang.String"));
        // Not registered: the parent's; found nowhere: offered to the transformers without bytes.
        assertSame(org.hamcrest.Matcher.class, loader.loadClass("org.hamcrest.Matcher"));
        try
        {
            loader.loadClass("nowhere.Missing");
            fail();
        }
        catch (ClassNotFoundException expected)
        {
        }
        // Only the registered class and the missing one reached the transformers; Origin, String
        // and Matcher did not.
        assertEquals("[org.junit.Assert library true, nowhere.Missing missing false]", seen.toString());

        // A jar inside a jar, as the bundled miteren/impl.jar, and a directory.
        final Path inner = this.temp.getRoot().toPath().resolve("inner.jar");
        LauncherTest.zip(inner, "inner.txt", "i");
        final Path outer = this.temp.getRoot().toPath().resolve("outer.jar");
        // The inner jar's bytes pass through ISO-8859-1 so that zip writes them unchanged.
        LauncherTest.zip(outer, "miteren/impl.jar", new String(Files.readAllBytes(inner), "ISO-8859-1"));
        TransformingClassLoader.registerURL(loader, new URL("jar:" + outer.toUri() + "!/miteren/impl.jar"), Origin.FC);
        assertEquals("i", new String(TransformingClassLoader.readAll(loader.getResource("inner.txt").openStream()), "UTF-8"));
        TransformingClassLoader.registerURL(loader, this.temp.getRoot().toURI().toURL(), Origin.MISC);
        assertEquals(this.temp.getRoot().toPath().resolve("inner.jar").toUri().toURL(), loader.getResource("inner.jar"));
        // One match comes from the registered junit URL and one from the parent.
        assertEquals(2, Collections.list(loader.getResources("org/junit/Assert.class")).size());
        assertEquals(natives.resolve(System.mapLibraryName("foo")).toString(), loader.findLibrary("foo"));
        assertNull(loader.findLibrary("bar"));
    }
}
