/*
 * Live collection view over an ArrayHolder: size reads backing.size, iteration goes through
 * ArrayHolderValueIterator, and clear empties the holder itself.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ListView extends AbstractCollection {

    private final ArrayHolder backing;

    public ListView(final ArrayHolder backing) {
        this.backing = backing;
    }

    @Override
    public final Iterator iterator() {
        return new ArrayHolderValueIterator(this.backing);
    }

    @Override
    public final void clear() {
        backing.clear();
    }

    @Override
    public final int size() {
        return backing.size;
    }

}
