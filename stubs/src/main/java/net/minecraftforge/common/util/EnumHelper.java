// Stand-in for Forge's EnumHelper: its static set-up and field setter rely on reflection that
// only Java 8 allows; the mod's patch replaces them.
package net.minecraftforge.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class EnumHelper
{
    private static Object reflectionFactory;
    private static boolean isSetup;

    static
    {
        try
        {
            reflectionFactory = Class.forName("sun.reflect.ReflectionFactory").getMethod("getReflectionFactory").invoke(null);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static void testEnum()
    {
        if (!isSetup) throw new IllegalStateException("not set up");
    }

    public static void setFailsafeFieldValue(Field field, Object target, Object value) throws Exception
    {
        field.setAccessible(true);
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(target, value);
    }
}
