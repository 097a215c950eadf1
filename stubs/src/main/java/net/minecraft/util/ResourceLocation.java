// Stand-in for Minecraft 1.10.2's ResourceLocation: a "domain:path" name, the domain "minecraft" when left out.
package net.minecraft.util;

public class ResourceLocation
{
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String name)
    {
        int colon = name.indexOf(':');
        // A name that starts with ':' gives an empty domain here, while the game's splitter keeps
        // "minecraft" for it.
        field_110626_a = colon < 0 ? "minecraft" : name.substring(0, colon).toLowerCase();
        field_110625_b = name.substring(colon + 1).toLowerCase();
    }

    public ResourceLocation(String domain, String path)
    {
        this(domain + ":" + path);
    }

    public String func_110624_b()
    {
        return field_110626_a;
    }

    public String func_110623_a()
    {
        return field_110625_b;
    }

    @Override
    public String toString()
    {
        return field_110626_a + ":" + field_110625_b;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ResourceLocation && o.toString().equals(toString());
    }

    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }
}
