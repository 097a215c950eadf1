/*
 * Walks a StateKey's keys array; AsmUtil.advance moves the inherited index and next returns the
 * key there.
 */
package miteren;

final class RingSourceIterator extends BaseIterator
{
    private StateKey source;
    
    @Override
    public final Object next()
    {
        // index is read after advance has moved it.
        AsmUtil.advance(this);
        return source.keys[index];
    }
    
    public RingSourceIterator(StateKey source)
    {
        this(source, (byte) 0);
    }
    
    /**
     * The byte argument is ignored.
     */
    private RingSourceIterator(StateKey source, byte dummy)
    {
        super(source);
        this.source = source;
    }
}
