/*
 * Iterates an ArrayHolder as key-value pairs: AsmUtil.advance moves the shared base state, and the
 * key and value are then read at the same lastIndex.
 */
package miteren;

import java.util.AbstractMap;

final class ArrayHolderEntryIterator extends ArrayIteratorBase {
    private ArrayHolder holder;

    public ArrayHolderEntryIterator(final ArrayHolder parent) {
        super(parent);
        this.holder = parent;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public final Object next() {
        AsmUtil.advance(this);
        final Object key = this.holder.keys[this.lastIndex];
        // Each call builds a new immutable entry, so calling setValue on it throws and later
        // changes to the holder don't show up in it.
        return new AbstractMap.SimpleImmutableEntry(key, this.holder.values[this.lastIndex]);
    }
}
