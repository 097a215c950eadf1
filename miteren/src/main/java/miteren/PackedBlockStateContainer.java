/*
 * Builds every state of a block up front and numbers each one by packing the value indices of its
 * properties into bit fields of one int, so a state's number is also its slot in states. The
 * constructor sorts and checks the properties, records each field's width and offset in
 * propertyLayout, then walks all value combinations in odometer order. The exact class makes
 * BlockStateWrapper objects from block and number; subclasses build a property map for each state,
 * create it through createState, and then link all states through that map. buildPropertyMap and
 * withPropertyValue decode and change numbers using the same layout.
 */
package miteren;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;

public class PackedBlockStateContainer
{
    public PackedBlockStateContainer(Block blockIn, IProperty... properties)
    {
        this(blockIn, properties, (ImmutableMap)null);
    }

    protected PackedBlockStateContainer(Block blockIn, IProperty[] properties, ImmutableMap unlistedProperties)
    {
        block = blockIn;
        // The array is cloned so that the sort below leaves the caller's array in its original
        // order.
        this.properties = properties.clone();
        Arrays.sort(this.properties, PropertyComparators.propertyComparator);
        propertyLayout = new short[this.properties.length];
        short propIndex = 0;
        int propMask = 0;
        for(int i=0; i<this.properties.length; i++)
        {
            IProperty p = this.properties[i];
            // The check comes first: a property with no values throws here, which is why cnt is
            // positive on the next line.
            func_185919_a(blockIn, p);
            int cnt = PropertyValues.getAllowedValues(p).length;
            assert cnt > 0;
            // This is the width needed for value indices 0 to cnt-1: cnt 3 gives 2 bits, cnt 2
            // gives 1 bit, and cnt 1 gives 0 bits, so a property with one value takes no space.
            final int bits = 32 - Integer.numberOfLeadingZeros(cnt - 1);
            assert bits >= 0 && bits <= 32;
            // high byte: bit count, low byte: bit offset
            propertyLayout[i] = (short)((bits << 8) | propIndex);
            // OR-ing each field's highest index gives the largest valid number: a 3-value property
            // at offset 0 and a 2-value property at offset 2 give 2|4 = 6, so states gets 7 slots,
            // and slot 3, whose first field would hold index 3, stays null.
            propMask |= (cnt - 1) << propIndex;
            propIndex += bits;
        }
        // All fields together must fit in the 32 bits of an int.
        if(propIndex > 32) throw new IllegalArgumentException("too many property values");
        states = new BlockStateWrapper[propMask + 1];
        // Only subclasses build property maps and go through createState; the exact class uses the
        // packed number alone.
        final boolean isSimple = getClass() == PackedBlockStateContainer.class;
        Map<ImmutableSortedMap, BlockStateWrapper> map = isSimple ? null : new HashMap<ImmutableSortedMap, BlockStateWrapper>(Math.max(4, propMask / 8));
        // It is set before any state exists, so it already points at this container while the
        // states are created.
        lastCreated = this;
        // The walk works like an odometer: raise the lowest field by one, and when it reaches its
        // count, clear it and carry into the next field; coming back to 0 means every combination
        // has been made. With the example above the order is 0, 1, 2, 4, 5, 6, and with no
        // properties there is a single state, number 0.
        for(int i = 0;;)
        {
            BlockStateWrapper state;
            if(isSimple)
            {
                state = new BlockStateWrapper(blockIn, i);
            }
            else
            {
                ImmutableSortedMap values = buildPropertyMap(i);
                state = createState(blockIn, values, unlistedProperties);
                map.put(values, state);
            }
            states[i] = state;
            step: for(int j = 0; j < this.properties.length; j++)
            {
                final int bits = propertyLayout[j];
                final int p = bits & 0xFF;
                // m selects this field at its offset; a 0-bit field gives m = 0 and v = 1, so it
                // always carries.
                final int m = ((1 << (bits >>> 8)) - 1) << p;
                final int v = ((i & m) >>> p) + 1;
                if(v < PropertyValues.getAllowedValues(this.properties[j]).length)
                {
                    i = (i & ~m) | (v << p);
                    break step;
                }
                i &= ~m;
            }
            if(i == 0) break;
        }
        assert states[0] != null;
        // Each subclass state receives the full map from values to states, and null slots are
        // skipped.
        if(!isSimple)
            for(BlockStateWrapper state: states)
                if(state != null)
                    state.func_177235_a(map);
    }

    /**
     * Returns true when each character is a lowercase ASCII letter, a digit or an underscore.
     */
    private static boolean isValidName(String name)
    {
        for(int i = 0; i < name.length(); i++)
        {
            final char c = name.charAt(i);
            if((c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '_')
                return false;
        }
        return true;
    }

    public Block func_177622_c()
    {
        return block;
    }

    public Collection func_177623_d()
    {
        return Arrays.asList(properties);
    }

    /**
     * Lists the states in number order and leaves out the null slots.
     */
    public ImmutableList func_177619_a()
    {
        ImmutableList.Builder<BlockStateWrapper> builder = new ImmutableList.Builder();
        for(BlockStateWrapper state: states)
            if(state != null)
                builder.add(state);
        return builder.build();
    }

    /**
     * Number 0 has every field at index 0, which is the first allowed value of each property.
     */
    public IBlockState func_177621_b()
    {
        return states[0];
    }

    /**
     * Searches linearly by name and returns null when no property matches.
     */
    public IProperty func_185920_a(String name)
    {
        for(IProperty property: properties)
            if(property.func_177701_a().equals(name))
                return property;
        return null;
    }

    /**
     * The base version ignores unlistedProperties, and only subclasses reach this call.
     */
    protected BlockStateWrapper createState(Block blockIn, ImmutableMap properties, ImmutableMap unlistedProperties)
    {
        return new BlockStateWrapper(blockIn, properties);
    }

    /**
     * Decodes by taking the low bits of each field in properties order and shifting them away,
     * which relies on the offsets running contiguously from bit 0: for 6 in the example, the first
     * field gets 6&3 = 2, the index becomes 1, and the second field gets 1.
     */
    final ImmutableSortedMap buildPropertyMap(int index)
    {
        ImmutableSortedMap.Builder<IProperty, Comparable> builder = new ImmutableSortedMap.Builder(PropertyComparators.propertyOrdering);
        for(int j = 0; j < properties.length; j++)
        {
            IProperty key = properties[j];
            final int bits = propertyLayout[j];
            final int m = (1 << (bits >>> 8)) - 1;
            builder.put(key, PropertyValues.getValueAt(key, index & m));
            index >>>= bits >>> 8;
        }
        return builder.build();
    }

    /**
     * Matches by identity rather than equals; a property that is not in this container throws
     * IllegalArgumentException.
     */
    final int indexOf(IProperty p)
    {
        for(int i=0; i<properties.length;i++)
            if(properties[i] == p)
                return i;
        throw new IllegalArgumentException("no property " + p.func_177701_a() + " in " + this);
    }

    /**
     * Throws IllegalArgumentException for a bad property name, an empty value list or any bad
     * value name, and returns the name when all of them pass.
     */
    public static String func_185919_a(Block blockIn, IProperty property)
    {
        String s = property.func_177701_a();
        if(!isValidName(s))
            throw new IllegalArgumentException("invalid property name " + s + " in block " + blockIn.getClass().getName());
        Comparable[] values = PropertyValues.getAllowedValues(property);
        if(values.length == 0)
            throw new IllegalArgumentException("no values for property " + s + " in block " + blockIn.getClass().getName());
        for(Comparable comparable: values)
        {
            String s1 = property.func_177702_a(comparable);
            if(!isValidName(s1))
                throw new IllegalArgumentException("invalid property value name " + s1 + " for value " + comparable + " in property " + s + " in block " + blockIn.getClass().getName());
        }
        return s;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(64);
        builder.append("BlockStateContainer{");
        builder.append("block=").append(Block.field_149771_c.func_177774_c(block));
        builder.append(", properties=[");
        for(int i = 0; i < properties.length; i++)
        {
            if(i != 0) builder.append(", ");
            builder.append(properties[i].func_177701_a());
        }
        builder.append("]}");
        return builder.toString();
    }

    /**
     * Overwrites only this property's field: setting the first property to index 0 in state 6
     * gives (6 & ~3) | 0 = 4.
     */
    final int withPropertyValue(IProperty property, Comparable value, int state)
    {
        final int valueId = PropertyValues.indexOfValue(property, value);
        final int bits = propertyLayout[indexOf(property)];
        final int p = bits & 0xFF;
        final int m = ((1 << (bits >>> 8)) - 1) << p;
        return (state & ~m) | (valueId << p);
    }

    private final Block block;
    /**
     * One entry per sorted property, with the bit width in the high byte and the offset in the low
     * byte.
     */
    final short[] propertyLayout;
    private final IProperty[] properties;
    /**
     * Indexed by packed number; a slot is null when one of its fields holds an index past that
     * property's count.
     */
    final BlockStateWrapper[] states;

    /**
     * The most recently constructed container, assigned in the constructor.
     */
    static PackedBlockStateContainer lastCreated;
}
