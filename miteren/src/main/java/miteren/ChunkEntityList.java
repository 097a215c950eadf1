/*
 * Lists a world's entries as one list spanning every chunk from PropertyValues.getChunks(this).
 * size() adds up each chunk's func_177434_r() collection, and get(index) hands the index to
 * PropertyValues.getTileEntityAt, which resolves it across those chunks. remove and removeAll
 * report false and change nothing.
 */
package miteren;

import java.util.AbstractList;
import java.util.Collection;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public final class ChunkEntityList extends AbstractList {

    public final World world;

    public ChunkEntityList(World world) {
        this.world = world;
    }

    @Override
    public final Object get(int index) {
        return PropertyValues.getTileEntityAt(this, index);
    }

    @Override
    public final int size() {
        int i = 0;
        // Recomputed on every call, so the cost grows with the number of chunks returned.
        for (Chunk chunk : (Iterable<Chunk>) PropertyValues.getChunks(this)) {
            i += chunk.func_177434_r().size();
        }
        return i;
    }

    public Iterable chunks;

    @Override
    public final boolean remove(Object element) {
        return false;
    }

    @Override
    public final boolean contains(Object element) {
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return false;
    }

}
