/*
 * Live collection view over a StateKey: size reads backing.size, iteration uses
 * StateKeyValueIterator with tag 0, and clear empties the StateKey itself.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

final class PoolView extends AbstractCollection {

    private final StateKey backing;

    private PoolView(StateKey backing) {
        this.backing = backing;
    }

    public PoolView(StateKey backing, byte tag) {
        this(backing);
    }

    @Override
    public final int size() {
        return backing.size;
    }

    @Override
    public final Iterator iterator() {
        return new StateKeyValueIterator(this.backing, (byte) 0);
    }

    @Override
    public final void clear() {
        backing.clear();
    }


}
