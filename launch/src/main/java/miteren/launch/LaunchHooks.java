package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game class loader's face for code written against launchwrapper's LaunchClassLoader, and the
 * static hooks that the mod's patches put into launchwrapper and FML: LaunchClassLoader hands its
 * work to the game class loader, and FML's final-field helpers and Java version check work on
 * newer Java.
 */
public abstract class LaunchHooks extends SecureClassLoader
{
    static
    {
        ClassLoader.registerAsParallelCapable();
    }

    private static final List<Object> transformers = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> exclusions = Collections.synchronizedList(new ArrayList<>());

    protected LaunchHooks(ClassLoader parent)
    {
        super(parent);
    }

    // LaunchClassLoader's methods, for code that casts the game class loader to it

    public void registerTransformer(String className)
    {
        registerTransformerClass(className);
    }

    public void addClassLoaderExclusion(String prefix)
    {
        exclude(prefix);
    }

    public void addTransformerExclusion(String prefix)
    {
        exclude(prefix);
    }

    public List<Object> getTransformers()
    {
        return transformerList();
    }

    public byte[] getClassBytes(String name) throws IOException
    {
        return getClassBytes(this, name);
    }

    public void addURL(URL url)
    {
        addUrl(url);
    }

    // Static hooks

    /**
     * At the start of Launch.launch: classes looked up through the context class loader come
     * from the game class loader, not from the LaunchClassLoader in front of it.
     */
    public static void onLaunch()
    {
        Thread.currentThread().setContextClassLoader(gameLoader());
    }

    /**
     * The parent of the LaunchClassLoader: the game class loader.
     */
    public static ClassLoader gameLoader()
    {
        return Launcher.getLaunchClassLoader();
    }

    /**
     * Creates a launchwrapper IClassTransformer by its class name through the game class loader,
     * and registers it with the game class loader. Classes under an excluded prefix are left to
     * it untouched.
     */
    public static void registerTransformerClass(String className)
    {
        try
        {
            final Object transformer = Class.forName(className, true, gameLoader()).newInstance();
            final Method transform = transformer.getClass().getMethod("transform", String.class, String.class, byte[].class);
            transformers.add(transformer);
            Launcher.getLaunchClassLoader().register(new ClassTransformer()
            {
                public String mapName(String name)
                {
                    return name;
                }

                public String unmapName(String name)
                {
                    return name;
                }

                public ByteBuffer transform(String name, String mappedName, ByteBuffer bytes, Origin origin)
                {
                    for (String prefix : exclusions)
                    {
                        if (name.startsWith(prefix)) return bytes;
                    }
                    byte[] array = null;
                    if (bytes != null)
                    {
                        array = new byte[bytes.remaining()];
                        bytes.duplicate().get(array);
                    }
                    try
                    {
                        array = (byte[]) transform.invoke(transformer, name, mappedName, array);
                    }
                    catch (ReflectiveOperationException ex)
                    {
                        throw new IllegalStateException("transformer " + className + " failed on " + name, ex);
                    }
                    return array != null ? ByteBuffer.wrap(array) : null;
                }
            });
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalArgumentException("can't create transformer " + className, ex);
        }
    }

    /**
     * LaunchClassLoader's class loader and transformer exclusions: no registered transformer is
     * applied to the classes under the prefix.
     */
    public static void exclude(String prefix)
    {
        exclusions.add(prefix);
    }

    public static List<Object> transformerList()
    {
        return Collections.unmodifiableList(new ArrayList<>(transformers));
    }

    public static void addUrl(URL url)
    {
        try
        {
            TransformingClassLoader.registerURL(Launcher.getLaunchClassLoader(), url, Origin.MISC);
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException("can't add " + url, ex);
        }
    }

    /**
     * A class's untransformed bytes as the game class loader finds them, or null.
     */
    public static byte[] getClassBytes(ClassLoader loader, String name) throws IOException
    {
        try (InputStream in = gameLoader().getResourceAsStream(name.replace('.', '/').concat(".class")))
        {
            return in != null ? TransformingClassLoader.readAll(in) : null;
        }
    }

    /**
     * FML's FinalFieldHelper.makeWritable: the field, accessible. Setting it goes through setField.
     */
    public static Field makeWritable(Field field)
    {
        field.setAccessible(true);
        return field;
    }

    /**
     * FML's FinalFieldHelper.setField: sets a field, final or not, static or not.
     */
    public static void setField(Field field, Object target, Object value) throws ReflectiveOperationException
    {
        if (!Modifier.isFinal(field.getModifiers()))
        {
            field.setAccessible(true);
            field.set(target, value);
            return;
        }
        // Through sun.misc.Unsafe, named reflectively: put<Type>Volatile(base, offset, value).
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        boolean isStatic = Modifier.isStatic(field.getModifiers());
        // As Field.set does, the class is initialized first, so its initializer can't overwrite the value.
        if (isStatic) Class.forName(field.getDeclaringClass().getName(), true, field.getDeclaringClass().getClassLoader());
        Object base = isStatic ? unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field) : target;
        Object offset = unsafeClass.getMethod(isStatic ? "staticFieldOffset" : "objectFieldOffset", Field.class).invoke(unsafe, field);
        Class<?> type = field.getType().isPrimitive() ? field.getType() : Object.class;
        String name = type.getSimpleName();
        unsafeClass.getMethod("put" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Volatile", Object.class, long.class, type).invoke(unsafe, base, offset, value);
    }

    /**
     * The running Java's feature version: 8 for "1.8.0_292", 17 for "17.0.2".
     */
    public static int javaVersion()
    {
        String version = System.getProperty("java.version");
        if (version.startsWith("1.")) version = version.substring(2);
        int end = 0;
        while (end < version.length() && Character.isDigit(version.charAt(end))) end++;
        return Integer.parseInt(version.substring(0, end));
    }
}
