// Stand-in for Minecraft 1.10.2's StateMapperBase: maps every valid state of a block through func_178132_a.
package net.minecraft.client.renderer.block.statemap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public abstract class StateMapperBase implements IStateMapper
{
    protected Map field_178133_b = new LinkedHashMap();

    /** "normal" for no properties, else "name=value" pairs sorted by name, comma-separated. */
    public String func_178131_a(Map<IProperty, Comparable> values)
    {
        // The TreeMap sorts by property name here, whereas the game's method keeps the order of
        // the map it is given.
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<IProperty, Comparable> entry : values.entrySet())
        {
            sorted.put(entry.getKey().func_177701_a(), entry.getKey().func_177702_a(entry.getValue()));
        }
        StringBuilder s = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> i = sorted.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry<String, String> entry = i.next();
            s.append(entry.getKey()).append('=').append(entry.getValue()).append(i.hasNext() ? "," : "");
        }
        return s.length() == 0 ? "normal" : s.toString();
    }

    @Override
    public Map func_178130_a(Block block)
    {
        for (IBlockState state : block.func_176194_O().func_177619_a())
        {
            field_178133_b.put(state, func_178132_a(state));
        }
        return field_178133_b;
    }

    protected abstract ModelResourceLocation func_178132_a(IBlockState state);
}
