package miteren;

import java.util.Iterator;

/**
 * Walks the slots of a ReferenceHashMap. lastIndex is -1 when there is no current entry; nextIndex
 * -1 means the next slot has not been searched yet.
 */
abstract class HashIteratorBase implements Iterator
{
    public final ReferenceHashMap map;
    public int nextIndex;
    public int lastIndex;

    public HashIteratorBase(ReferenceHashMap map, byte marker)
    {
        this.map = map;
        this.nextIndex = -1;
        this.lastIndex = -1;
    }

    @Override
    public boolean hasNext()
    {
        if (nextIndex == -1)
        {
            BytecodeUtil.seekNext(this);
        }
        return nextIndex < map.keys.length;
    }

    @Override
    public void remove()
    {
        if (lastIndex == -1)
        {
            throw new IllegalStateException("value already removed, call next first");
        }
        BytecodeUtil.removeSlot(map, lastIndex);
        // the removed slot got refilled, so step back and search again from it
        if (map.keys[lastIndex] != null)
        {
            --lastIndex;
        }
        BytecodeUtil.seekNext(this);
        lastIndex = -1;
    }
}
