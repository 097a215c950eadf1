package miteren;

/**
 * An entry returned by an ReferenceEntryIterator; setValue writes through to the map.
 */
final class IteratorEntry extends MapEntry
{
    private final ReferenceEntryIterator iterator;
    private final int slot;

    public IteratorEntry(ReferenceEntryIterator iterator, Object key, int hash, Object value)
    {
        super(key, hash, value);
        this.iterator = iterator;
        this.slot = iterator.lastIndex;
    }

    @Override
    public Object setValue(Object newValue)
    {
        Object old = value;
        iterator.map.values[slot] = value = newValue;
        return old;
    }
}
