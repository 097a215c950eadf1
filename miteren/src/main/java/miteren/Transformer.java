/*
 * Runs classes through the entry chain in activeTransformers: each entry's transform gets the
 * current buffer and its own argument slice, and mapName applies the entries' remapName in reverse
 * order. With no chain set, both return their input unchanged, and unmapName always does.
 */
package miteren;

import java.nio.ByteBuffer;

import miteren.launch.ClassTransformer;
import miteren.launch.Origin;

public final class Transformer
    implements ClassTransformer
{
    public Transformer()
    {
    }

    public String unmapName(String s)
    {
        return s;
    }

    public ByteBuffer transform(String s, String s1, ByteBuffer bytebuffer, Origin type)
    {
        // Read once, so the whole loop uses one snapshot even if another thread replaces the
        // volatile field.
        TransformerData transformerdata = activeTransformers;
        if(transformerdata == null)
            return bytebuffer;
        // entries are laid out as transformer, argument count, arguments...
        Object aobj[] = transformerdata.entries;
        // Each step skips the entry, its count and that many arguments, e.g. [A, 1, x, B, 0] gives
        // A the slice 2..3 and then B the slice 5..5.
        for(int i = 0; i < aobj.length; i += 2 + (int)((Integer)aobj[i + 1]).intValue())
        {
            ClassTransformerEntry fastclasstransformer = (ClassTransformerEntry)aobj[i];
            int j = ((Integer)aobj[i + 1]).intValue();
            bytebuffer = fastclasstransformer.transform(s, s1, bytebuffer, type, aobj, i + 2, i + 2 + j);
        }

        return bytebuffer;
    }

    public String mapName(String s)
    {
        TransformerData transformerdata = activeTransformers;
        if(transformerdata == null)
            return s;
        Object aobj[] = transformerdata.entries;
        for(int i = aobj.length - 1; i >= 0; i--)
            if(aobj[i] instanceof Integer)
            {
                s = ((miteren.ClassTransformerEntry)aobj[i - 1]).remapName(s);
                i--;
            }

        return s;
    }

    public static volatile TransformerData activeTransformers;

    static 
    {
        AsmUtil.register(new miteren.TransformerChain());
        AsmUtil.register(new TransformerHook());
    }
}
