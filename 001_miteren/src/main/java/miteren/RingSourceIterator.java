package miteren;

final class RingSourceIterator extends BaseIterator
{
    private StateKey source;
    
    @Override
    public final Object next()
    {
        // position is read after advance has moved it.
        BytecodeUtil.advance(this);
        return source.keys[position];
    }
    
    public RingSourceIterator(StateKey source)
    {
        this(source, (byte) 0);
    }
    
    private RingSourceIterator(StateKey source, byte dummy)
    {
        super(source);
        this.source = source;
    }
}
