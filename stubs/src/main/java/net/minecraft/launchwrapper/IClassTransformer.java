// Stand-in for launchwrapper's IClassTransformer.
package net.minecraft.launchwrapper;

public interface IClassTransformer
{
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
