/*
 * Loads the game's classes child-first from registered directories and jars, passes each class's
 * bytes through the registered ClassTransformers in registration order, and finds native libraries
 * in the given directories. registerURL adds locations and register adds transformers; both lists
 * are copy-on-write, so they can grow while other threads are loading classes. loadClass leaves
 * java.* and miteren.launch.* to the parent; for any other name it defines the class through
 * findClass and asks the parent only when that fails. Resources are looked up in the registered
 * locations first, then in the parent.
 */
package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The game's class loader. It defines the classes of the locations registered with it itself, before
 * asking its parent (child-first), and passes their bytes through the registered
 * {@link ClassTransformer}s. Only {@code java.*} and the launcher's own classes come from the parent.
 */
public class TransformingClassLoader extends LaunchHooks
{
    static
    {
        // With the loader registered as parallel capable, getClassLoadingLock gives a lock per
        // class name rather than the loader itself.
        ClassLoader.registerAsParallelCapable();
    }

    private final List<Source> sources = new CopyOnWriteArrayList<>();
    private final List<ClassTransformer> transformers = new CopyOnWriteArrayList<>();
    /**
     * Searched in iteration order by findLibrary.
     */
    private final Collection<Path> nativeDirs;

    public TransformingClassLoader(final Collection<Path> nativeDirs)
    {
        super(TransformingClassLoader.class.getClassLoader());
        this.nativeDirs = nativeDirs;
    }

    /**
     * Adds a directory or jar, whose classes get the given origin. A {@code jar:} URL (a jar inside
     * another jar, such as the bundled miteren/impl.jar) is copied to the temporary directory first.
     */
    public static void registerURL(final TransformingClassLoader loader, URL url, final Origin origin) throws IOException, URISyntaxException
    {
        // A jar: URL is first copied to its own temp file, since Source resolves its location to a
        // path on the file system.
        if ("jar".equals(url.getProtocol()))
        {
            final Path copy = Files.createTempFile(Launcher.getTempDir(), "embedded", ".jar");
            try (InputStream in = url.openStream())
            {
                Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
            }
            url = copy.toUri().toURL();
        }
        // Locations are searched in registration order, so the first one registered that holds a
        // class supplies it.
        loader.sources.add(new Source(url, origin));
    }

    public void register(final ClassTransformer transformer)
    {
        this.transformers.add(transformer);
    }

    @Override
    protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException
    {
        // These names go to the parent and never through findClass, so this loader doesn't define
        // a second copy of them.
        if (name.startsWith("java.") || name.startsWith("miteren.launch.")) return super.loadClass(name, resolve);
        synchronized (this.getClassLoadingLock(name))
        {
            // Under the per-name lock a class that is already defined is reused; otherwise this
            // loader tries first, the reverse of the default parent-first order.
            Class<?> c = this.findLoadedClass(name);
            if (c == null)
            {
                try
                {
                    c = this.findClass(name);
                }
                catch (ClassNotFoundException ex)
                {
                    c = this.getParent().loadClass(name);
                }
            }
            if (resolve) this.resolveClass(c);
            return c;
        }
    }

    /**
     * Defines a class of the registered locations, transformed. A class that no location holds is
     * offered to the transformers with no bytes and {@link Origin#MISSING}, unless the parent has it.
     */
    @Override
    protected Class<?> findClass(final String name) throws ClassNotFoundException
    {
        String unmapped = name;
        // unmapName is applied in reverse registration order to get the name the class has in the
        // files, the opposite order to the transform calls below.
        for (int i = this.transformers.size() - 1; i >= 0; i--) unmapped = this.transformers.get(i).unmapName(unmapped);
        final String path = unmapped.replace('.', '/').concat(".class");
        Source source = null;
        ByteBuffer bytes = null;
        CodeSigner[] signers = null;
        try
        {
            // The first location with a regular file or a jar entry at the path supplies the
            // bytes; bytes stays null when none has one.
            for (Source s : this.sources)
            {
                if (s.dir != null)
                {
                    final Path file = s.dir.resolve(path);
                    if (!Files.isRegularFile(file)) continue;
                    bytes = ByteBuffer.wrap(Files.readAllBytes(file));
                }
                else
                {
                    final JarEntry entry = s.jar.getJarEntry(path);
                    if (entry == null) continue;
                    try (InputStream in = s.jar.getInputStream(entry))
                    {
                        bytes = ByteBuffer.wrap(readAll(in));
                    }
                    // Known only once the entry is read through.
                    signers = entry.getCodeSigners();
                }
                source = s;
                break;
            }
        }
        catch (IOException ex)
        {
            // A read error becomes ClassNotFoundException, which makes loadClass ask the parent.
            throw new ClassNotFoundException(name, ex);
        }
        Origin origin = source != null ? source.origin : Origin.MISSING;
        // A class the parent holds and no location has is left to loadClass's fallback, so
        // transformers are never asked to supply one.
        if (source == null && this.getParent().getResource(path) != null) throw new ClassNotFoundException(name);
        // Each transformer gets the previous one's output, with the unmapped name first and the
        // requested name second; a null at the end means there is no class.
        for (ClassTransformer transformer : this.transformers) bytes = transformer.transform(unmapped, name, bytes, origin);
        if (bytes == null) throw new ClassNotFoundException(name);
        final int dot = name.lastIndexOf('.');
        // dot > 0 skips classes in the unnamed package; the package is defined without manifest
        // data.
        if (dot > 0 && this.getPackage(name.substring(0, dot)) == null)
        {
            try
            {
                this.definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            }
            catch (IllegalArgumentException ex)
            {
                // defined meanwhile by another thread
            }
        }
        // A class that no location holds gets no code source.
        return this.defineClass(name, bytes, source != null ? new CodeSource(source.url, signers) : null);
    }

    @Override
    public URL getResource(final String name)
    {
        final URL url = this.findResource(name);
        // Resources are child-first as well.
        return url != null ? url : this.getParent().getResource(name);
    }

    @Override
    protected URL findResource(final String name)
    {
        for (Source source : this.sources)
        {
            final URL url = source.find(name);
            if (url != null) return url;
        }
        return null;
    }

    @Override
    protected Enumeration<URL> findResources(final String name)
    {
        // Each location gives at most one URL, in registration order.
        final List<URL> urls = new ArrayList<>();
        for (Source source : this.sources)
        {
            final URL url = source.find(name);
            if (url != null) urls.add(url);
        }
        return Collections.enumeration(urls);
    }

    @Override
    public Enumeration<URL> getResources(final String name) throws IOException
    {
        final List<URL> urls = Collections.list(this.findResources(name));
        // The registered locations' URLs come before the parent's, so a caller taking the first
        // gets the game's copy; a resource that both have is listed twice.
        urls.addAll(Collections.list(this.getParent().getResources(name)));
        return Collections.enumeration(urls);
    }

    @Override
    protected String findLibrary(final String libname)
    {
        for (Path dir : this.nativeDirs)
        {
            // mapLibraryName gives the platform's file name: "foo" becomes foo.dll on Windows and
            // libfoo.so on Linux. Returning null leaves the search to the JVM's library path.
            final Path file = dir.resolve(System.mapLibraryName(libname));
            if (Files.isRegularFile(file)) return file.toAbsolutePath().toString();
        }
        return null;
    }

    static byte[] readAll(final InputStream in) throws IOException
    {
        byte[] buffer = new byte[8192];
        int length = 0;
        // The buffer doubles whenever it fills, before the next read, so read is never asked for
        // zero bytes: a 10000-byte stream fills 8192, grows to 16384, and the final copy trims it
        // to 10000.
        for (int n; (n = in.read(buffer, length, buffer.length - length)) != -1; )
        {
            if ((length += n) == buffer.length) buffer = java.util.Arrays.copyOf(buffer, buffer.length * 2);
        }
        return java.util.Arrays.copyOf(buffer, length);
    }

    /**
     * A registered directory or jar file.
     */
    private static final class Source
    {
        final URL url;
        final Origin origin;
        final Path dir;
        final JarFile jar;

        Source(final URL url, final Origin origin) throws IOException, URISyntaxException
        {
            this.url = url;
            this.origin = origin;
            final Path path = Paths.get(url.toURI());
            // A directory is read file by file; anything else is opened as a jar, which throws for
            // a missing or non-jar file, so registerURL fails right away.
            this.dir = Files.isDirectory(path) ? path : null;
            this.jar = this.dir == null ? new JarFile(path.toFile()) : null;
        }

        URL find(final String name)
        {
            try
            {
                // A directory entry gives a file: URL and a jar entry gives a jar:<url>!/<name>
                // URL; an I/O error counts as not found.
                if (this.dir != null)
                {
                    final Path file = this.dir.resolve(name);
                    return Files.exists(file) ? file.toUri().toURL() : null;
                }
                return this.jar.getEntry(name) != null ? new URL("jar:" + this.url + "!/" + name) : null;
            }
            catch (IOException ex)
            {
                return null;
            }
        }
    }
}
