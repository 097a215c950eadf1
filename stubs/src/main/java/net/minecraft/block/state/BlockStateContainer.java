// Stand-in for Minecraft 1.10.2's block-state BlockStateContainer: every combination of a block's property values as
// one state. The patched game hands the finished container to the mod, which fills FCi and each state's table.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer
{
    private final Block block;
    private final List properties;
    private final ImmutableList<IBlockState> validStates;
    /** Property values to state; the field the patched game adds for the mod. */
    public Map FCi;

    /**
     * Properties keep the order given here, unlike the game, which sorts them by name, so both the
     * list of states and the property collection follow the caller's order. The neighbour table of
     * each state is left null here, where the game's constructor builds it.
     */
    public BlockStateContainer(Block block, IProperty... properties)
    {
        this.block = block;
        this.properties = Arrays.asList(properties);
        List maps = new ArrayList();
        maps.add(new LinkedHashMap());
        for (IProperty property : properties)
        {
            List next = new ArrayList();
            for (Object map : maps)
            {
                for (Object value : property.func_177700_c())
                {
                    Map copy = new LinkedHashMap((Map) map);
                    copy.put(property, value);
                    next.add(copy);
                }
            }
            maps = next;
        }
        ImmutableList.Builder<IBlockState> states = ImmutableList.builder();
        for (Object map : maps)
        {
            states.add(new StateImplementation(block, ImmutableMap.copyOf((Map) map)));
        }
        validStates = states.build();
    }

    public ImmutableList<IBlockState> func_177619_a()
    {
        return validStates;
    }

    public IBlockState func_177621_b()
    {
        return validStates.get(0);
    }

    public Block func_177622_c()
    {
        return block;
    }

    public Collection func_177623_d()
    {
        return properties;
    }

    public static class StateImplementation extends BlockStateBase
    {
        private final Block block;
        private final ImmutableMap properties;
        /** Property and value to the neighbouring state. */
        public ImmutableTable field_177238_c;

        protected StateImplementation(Block block, ImmutableMap properties)
        {
            this.block = block;
            this.properties = properties;
        }

        public Collection func_177227_a()
        {
            return properties.keySet();
        }

        public Comparable func_177229_b(IProperty property)
        {
            if (!properties.containsKey(property))
            {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block.func_176194_O());
            }
            return (Comparable) properties.get(property);
        }

        public IBlockState func_177226_a(IProperty property, Comparable value)
        {
            if (!properties.containsKey(property))
            {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block.func_176194_O());
            }
            if (properties.get(property) == value)
            {
                return this;
            }
            // Nothing checks here that the property allows the value, unlike the game, which
            // throws IllegalArgumentException; the table's entry is returned as is, null for a
            // pair the table lacks.
            return (IBlockState) field_177238_c.get(property, value);
        }

        public ImmutableMap func_177228_b()
        {
            return properties;
        }

        public Block func_177230_c()
        {
            return block;
        }
    }
}
