// Stand-in for Minecraft 1.10.2's ModelResourceLocation: a model's location and variant, "domain:path#variant".
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation
{
    private final String variant;

    public ModelResourceLocation(String name)
    {
        super(name.indexOf('#') < 0 ? name : name.substring(0, name.indexOf('#')));
        variant = name.indexOf('#') < 0 ? "normal" : name.substring(name.indexOf('#') + 1).toLowerCase();
    }

    public ModelResourceLocation(String location, String variant)
    {
        this(location + "#" + (variant == null ? "normal" : variant));
    }

    public String func_177518_c()
    {
        return variant;
    }

    @Override
    public String toString()
    {
        return super.toString() + "#" + variant;
    }
}
