/*
 * Table bound to one block state in which only get works: get(row, col) is answered by
 * PropertyValues.withPropertyTable for this table. columnMap, rowMap, size, createValues and
 * createCellSet all throw UnsupportedOperationException, so a caller that relies on them fails at
 * once.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import net.minecraft.block.state.BlockStateContainer;

public final class StateTable extends com.google.common.collect.ExtensibleImmutableTable {

    public final BlockStateContainer.StateImplementation state;

    @Override
    public final ImmutableMap columnMap() {
        throw new UnsupportedOperationException();
    }

    public final int size() {
        throw new UnsupportedOperationException();
    }

    /**
     * Row and column are passed on unchanged, and the result is whatever withPropertyTable returns
     * for them.
     */
    public final Object get(Object row, Object col) {
        return PropertyValues.withPropertyTable(this, row, col);
    }

    @Override
    public final ImmutableCollection createValues() {
        throw new UnsupportedOperationException();
    }

    public StateTable(BlockStateContainer.StateImplementation state) {
        this.state = state;
    }

    @Override
    public final ImmutableSet createCellSet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableMap rowMap() {
        throw new UnsupportedOperationException();
    }

}
