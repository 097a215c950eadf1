/*
 * Presents one block state as a Guava immutable table that supports only cell lookup: get passes
 * the table itself, with the row and column keys, to PropertyValues. size, rowMap, columnMap and
 * the cell-set and values views all throw UnsupportedOperationException. The state is public and
 * set once in the constructor, so code that receives the table can read it.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import net.minecraft.block.state.IBlockState;

public final class BlockStateTable extends com.google.common.collect.ExtensibleImmutableTable
{
    public final IBlockState state;
    
    public BlockStateTable(final IBlockState state) {
        this.state = state;
    }
    
    public final int size() {
        // Counting cells is not supported, so callers can only look up single cells through get.
        throw new UnsupportedOperationException();
    }
    
    public final Object get(final Object rowKey, final Object columnKey) {
        // Lookup goes to PropertyValues.withProperty with this table.
        return PropertyValues.withProperty(this, rowKey, columnKey);
    }
    
    @Override
    public final ImmutableMap rowMap() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final ImmutableMap columnMap() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final ImmutableSet createCellSet() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final ImmutableCollection createValues() {
        throw new UnsupportedOperationException();
    }
}
