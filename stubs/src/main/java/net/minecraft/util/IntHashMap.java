// Stand-in for Minecraft 1.10.2's IntHashMap: a map from int keys to objects.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class IntHashMap
{
    private final Map map = new HashMap();

    public Object func_76041_a(int key)
    {
        return map.get(key);
    }

    public boolean func_76037_b(int key)
    {
        return map.containsKey(key);
    }

    public void func_76038_a(int key, Object value)
    {
        map.put(key, value);
    }

    public Object func_76049_d(int key)
    {
        return map.remove(key);
    }

    public void func_76046_c()
    {
        map.clear();
    }
}
