package miteren;

final class ArrayIterator3 extends ArrayIteratorBase
{
    ArrayIterator3(ArrayHolder map)
    {
        super(map);
        this.map = map;
    }

    @Override
    public final Object next()
    {
        // Reads map.array at lastIndex only after AsmUtil.checkNext has run for this iterator.
        AsmUtil.checkNext(this);
        return map.array[lastIndex];
    }

    private ArrayHolder map;
}
