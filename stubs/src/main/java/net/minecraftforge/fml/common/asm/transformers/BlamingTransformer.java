// Stand-in for Forge's BlamingTransformer and its VersionVisitor, which blames classes compiled for
// a newer Java than the one FML knows.
package net.minecraftforge.fml.common.asm.transformers;

public class BlamingTransformer
{
    public static class VersionVisitor
    {
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
        {
            if ((version & 0xFFFF) > 52) throw new IllegalStateException(name + " has class file version " + (version & 0xFFFF) + ", newer than Java 8");
        }
    }
}
