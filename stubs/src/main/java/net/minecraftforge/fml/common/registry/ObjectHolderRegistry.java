// Stand-in for Forge's ObjectHolderRegistry: it fills a holder class's static fields from the
// registries through reflection.
package net.minecraftforge.fml.common.registry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class ObjectHolderRegistry
{
    public static final ObjectHolderRegistry INSTANCE = new ObjectHolderRegistry();

    public void applyObjectHolders(Class<?> holder, Map<String, Object> objects) throws ReflectiveOperationException
    {
        for (Field field : holder.getDeclaredFields())
        {
            if (!Modifier.isStatic(field.getModifiers()) || !objects.containsKey(field.getName())) continue;
            field.setAccessible(true);
            field.set(null, objects.get(field.getName()));
        }
    }
}
