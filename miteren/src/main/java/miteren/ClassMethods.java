package miteren;

import java.util.Iterator;

/**
 * A class's registered patches as (key, patch) entries.
 */
final class ClassMethods implements Iterable
{
    public final ClassBytes entries;

    public ClassMethods(ClassBytes entries)
    {
        this.entries = entries;
    }

    @Override
    public final Iterator iterator()
    {
        return new NestedListIterator(this);
    }
}
