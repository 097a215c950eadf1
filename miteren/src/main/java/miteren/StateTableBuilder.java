/*
 * Builds the state lookup for a block state container. With a single state, that state gets an
 * empty field_177238_c table. Otherwise every state is keyed by a StateKey made from
 * func_177228_b's value in an ArrayHolder, which is stored in the container's FCi field before
 * each state receives a StateTable built from itself.
 */
package miteren;

import com.google.common.collect.ImmutableTable;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class StateTableBuilder
{
  public static void buildStateTable(BlockStateContainer container)
  {
    int stateCount;
    // A container with one state needs no lookup, so the state gets an empty table and the method
    // ends.
    if ((stateCount = container.func_177619_a().size()) <= 1) {
      assert stateCount == 1;
      ((BlockStateContainer.StateImplementation)container.func_177619_a().get(0)).field_177238_c = ImmutableTable.of();
      return;
    }
    
    // Sized for all states, with one entry per state's key.
    Map statesByKey = new ArrayHolder(stateCount, (byte) 0);
    
    for (IBlockState state : container.func_177619_a()) {
      statesByKey.put(new StateKey(state.func_177228_b()), state);
    }
    
    // The map is attached before the loop, so it is already in place when each StateTable is
    // created.
    container.FCi = statesByKey;
    
    for (Iterator it = statesByKey.values().iterator(); it.hasNext();) {
      BlockStateContainer.StateImplementation state = (BlockStateContainer.StateImplementation)it.next();
      state.field_177238_c = new StateTable(state);
    }
  }
}
