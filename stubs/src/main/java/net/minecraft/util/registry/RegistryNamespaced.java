// Stand-in for Minecraft 1.10.2's RegistryNamespaced: the names objects are registered under.
package net.minecraft.util.registry;

import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced
{
    private final Map names = new IdentityHashMap();

    public void func_82595_a(Object name, Object o)
    {
        names.put(o, name);
    }

    public Object func_177774_c(Object o)
    {
        return names.get(o);
    }
}
