// Stand-in for Minecraft 1.10.2's ObjectIntIdentityMap: objects to ids by identity, and back.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ObjectIntIdentityMap
{
    private final Map ids = new IdentityHashMap();
    private final List objects = new ArrayList();

    public void func_148746_a(Object o, int id)
    {
        ids.put(o, id);
        while (objects.size() <= id)
        {
            objects.add(null);
        }
        objects.set(id, o);
    }

    /** The id, or -1 when o has none. */
    public int func_148747_b(Object o)
    {
        Integer id = (Integer) ids.get(o);
        return id == null ? -1 : id;
    }

    /** The object with that id, or null. */
    public Object func_148745_a(int id)
    {
        return id >= 0 && id < objects.size() ? objects.get(id) : null;
    }
}
