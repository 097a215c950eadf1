// Stand-in for Minecraft 1.10.2's RegistryNamespaced: objects by name, and names by object.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced
{
    private final Map byName = new HashMap();
    private final Map names = new IdentityHashMap();

    public void func_82595_a(Object name, Object o)
    {
        byName.put(name, o);
        names.put(o, name);
    }

    public Object func_82594_a(Object name)
    {
        return byName.get(name);
    }

    public Object func_177774_c(Object o)
    {
        return names.get(o);
    }
}
