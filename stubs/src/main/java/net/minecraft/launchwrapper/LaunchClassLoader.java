// Stand-in for launchwrapper's LaunchClassLoader: a URLClassLoader over the game's class path that
// runs its registered transformers. It has the methods the mod's patch replaces, and the caches the
// mod clears.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

public class LaunchClassLoader extends URLClassLoader
{
    public final List<IClassTransformer> transformers = new ArrayList<>();
    /** Caches that loading fills: the class bytes read, and the packages' manifests (none here). */
    private final Map<Package, Manifest> packageManifests = new HashMap<>();
    private final Map<String, byte[]> resourceCache = new HashMap<>();

    public LaunchClassLoader(URL[] sources)
    {
        super(sources, null);
    }

    public void registerTransformer(String transformerClassName)
    {
        try
        {
            transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
        }
        catch (ReflectiveOperationException ex)
        {
            // Throws here, while launchwrapper's loader logs the failure and carries on without
            // that transformer.
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * The body is empty here, while launchwrapper's loader hands classes under the prefix to its
     * parent loader.
     */
    public void addClassLoaderExclusion(String toExclude)
    {
    }

    public void addTransformerExclusion(String toExclude)
    {
    }

    public List<IClassTransformer> getTransformers()
    {
        return transformers;
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException
    {
        try
        {
            byte[] bytes = getClassBytes(name);
            if (bytes == null) throw new ClassNotFoundException(name);
            // Both names are the same here, while launchwrapper's second name comes from any
            // rename transformer.
            for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }
        catch (IOException ex)
        {
            throw new ClassNotFoundException(name, ex);
        }
    }

    @Override
    public void addURL(URL url)
    {
        super.addURL(url);
    }

    public byte[] getClassBytes(String name) throws IOException
    {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class"))
        {
            if (in == null) return null;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            byte[] bytes = out.toByteArray();
            resourceCache.put(name, bytes);
            return bytes;
        }
    }
}
