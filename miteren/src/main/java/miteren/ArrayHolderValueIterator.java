package miteren;

final class ArrayHolderValueIterator extends ArrayIteratorBase
{
    ArrayHolderValueIterator(ArrayHolder map)
    {
        super(map);
        this.map = map;
    }

    @Override
    public final Object next()
    {
        // Reads map.values at lastIndex only after AsmUtil.advance has run for this iterator.
        AsmUtil.advance(this);
        return map.values[lastIndex];
    }

    private ArrayHolder map;
}
