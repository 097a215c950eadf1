// Stand-in for Minecraft 1.10.2's NBTTagCompound: named values; here only strings.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound
{
    private final Map<String, String> strings = new HashMap<String, String>();

    public void func_74778_a(String key, String value)
    {
        strings.put(key, value);
    }

    /** The string under key, or "". */
    public String func_74779_i(String key)
    {
        String value = strings.get(key);
        return value != null ? value : "";
    }
}
