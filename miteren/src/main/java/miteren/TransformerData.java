package miteren;

/**
 * The chain as Transformer walks it: each step, the number of its transformers, then those.
 */
public final class TransformerData
{
    public final Object[] entries;

    public TransformerData(Object[] entries)
    {
        this.entries = entries;
    }
}
