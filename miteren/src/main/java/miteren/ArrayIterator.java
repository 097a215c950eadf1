package miteren;

final class ArrayIterator extends ArrayIteratorBase {

    private ArrayHolder array;

    public ArrayIterator(ArrayHolder array) {
        super(array);

        this.array = array;
    }

    @Override
    public final Object next() {
        // advance runs first, so lastIndex points at the element being returned.
        AsmUtil.advance(this);

        return array.keys[lastIndex];
    }

}
