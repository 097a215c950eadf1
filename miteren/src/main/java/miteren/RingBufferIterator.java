/*
 * Bidirectional int iterator over a circular IntArrayBuffer whose elements run from index
 * buffer.size up to, but not including, buffer.count. Every index step is masked with data.length
 * - 1, so the array length must be a power of two. lastReturned marks the slot that remove and
 * setValue act on, and -1 means none.
 */
package miteren;

import java.util.NoSuchElementException;

final class RingBufferIterator extends IntListIteratorBase
{
    private int cursor;
    private IntArrayBuffer buffer;
    private int spare;
    private int lastReturned;
    
    @Override
    public final boolean hasNext()
    {
        return cursor != buffer.count;
    }
    
    @Override
    public final int nextInt()
    {
        if (cursor == buffer.count)
        {
            throw new NoSuchElementException();
        }
        
        lastReturned = cursor;
        int result = buffer.data[cursor];
        // With length 8, size 6 and count 2, the elements sit at 6, 7, 0, 1 and the cursor wraps
        // from 7 to 0.
        cursor = (cursor + 1) & (buffer.data.length - 1);
        
        return result;
    }
    
    @Override
    public final void remove()
    {
        if (lastReturned == -1)
        {
            throw new IllegalStateException();
        }
        
        // Removing the head only advances buffer.size; after previousInt the cursor moves along
        // with it.
        if (lastReturned == buffer.size)
        {
            buffer.size = (buffer.size + 1) & (buffer.data.length - 1);
            if (cursor == lastReturned)
            {
                cursor = buffer.size;
            }
        }
        else
        {
            // In a wrapped buffer an upper-segment removal shifts the rest of that segment, moves
            // data[0] into the last slot and shifts the lower segment; removing 7 from 6, 7, 0, 1
            // leaves 6, 7, 0.
            if (buffer.count < buffer.size && lastReturned >= buffer.size)
            {
                System.arraycopy(buffer.data, lastReturned + 1, buffer.data, lastReturned, buffer.data.length - (lastReturned + 1));
                
                if (buffer.count > 0)
                {
                    buffer.data[buffer.data.length - 1] = buffer.data[0];
                    System.arraycopy(buffer.data, 1, buffer.data, 0, buffer.count - 1);
                    BytecodeUtil.retreatTail(buffer);
                }
                else
                {
                    // With an empty lower segment, count wraps back to the last slot.
                    buffer.count = buffer.data.length - 1;
                }
            }
            else
            {
                System.arraycopy(buffer.data, lastReturned + 1, buffer.data, lastReturned, buffer.count - (lastReturned + 1));
                BytecodeUtil.retreatTail(buffer);
            }
            
            // After nextInt the cursor sits one past the removed slot, so it steps back to stay on
            // the next element.
            if (cursor != lastReturned)
            {
                cursor = (cursor + buffer.data.length - 1) & (buffer.data.length - 1);
            }
        }
        
        lastReturned = -1;
    }
    
    @Override
    public final boolean hasPrevious()
    {
        return cursor != buffer.size;
    }
    
    @Override
    public final int previousInt()
    {
        if (cursor == buffer.size)
        {
            throw new NoSuchElementException();
        }
        
        lastReturned = cursor = (cursor + buffer.data.length - 1) & (buffer.data.length - 1);
        
        return buffer.data[cursor];
    }
    
    @Override
    public final int nextIndex()
    {
        // With length 8 and size 6, cursor 0 gives index 0 + 8 - 6 = 2.
        if (cursor >= buffer.size)
        {
            return (cursor - buffer.size);
        }
        else
        {
            return (cursor + buffer.data.length - buffer.size);
        }
    }
    
    @Override
    public final void setValue(int value)
    {
        if (lastReturned == -1)
        {
            throw new IllegalStateException();
        }
        
        buffer.data[lastReturned] = value;
    }
    
    @Override
    public final void rejectAdd()
    {
        if (lastReturned == -1)
        {
            throw new IllegalStateException();
        }
        
        // Adding is never supported; it fails with IllegalStateException if nothing was returned
        // yet, otherwise with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
    
    public RingBufferIterator(IntArrayBuffer source)
    {
        super();
        this.buffer = source;
        this.spare = 0;
        this.cursor = source.size & (source.data.length - 1);
        this.lastReturned = -1;
    }
}
