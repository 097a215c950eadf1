// Stand-in for Forge's FinalFieldHelper: it clears a field's final modifier through Field's private
// modifiers field, which Java 12 and later hide; the mod's patch hands both methods to its hooks.
package net.minecraftforge.fml.common.registry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FinalFieldHelper
{
    static Field makeWritable(Field field) throws ReflectiveOperationException
    {
        field.setAccessible(true);
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        return field;
    }

    static void setField(Field field, Object instance, Object thing) throws ReflectiveOperationException
    {
        field.set(instance, thing);
    }
}
