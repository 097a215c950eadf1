// Stand-in for Forge's ModAccessTransformer, registered by FMLTweaker. After its super
// constructor it reads the mods' access transformer lists; the mod's patch drops that part. It
// leaves the classes it is given as they are.
package net.minecraftforge.fml.common.asm.transformers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;

public class ModAccessTransformer implements IClassTransformer
{
    public static Map<String, String> embedded;

    public ModAccessTransformer()
    {
        super();
        embedded = new HashMap<>(Integer.getInteger("fml.accessTransformerCount", 0));
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        return basicClass;
    }
}
