package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyLengthComparator implements Comparator
{
    @Override
    public final int compare(final Object a1, final Object a2) {
        final IProperty<?> prop1 = (IProperty<?>)a1;
        final IProperty<?> prop2 = (IProperty<?>)a2;
        final int size1 = PropertyValues.getAllowedValues(prop1).length;
        final int size2 = PropertyValues.getAllowedValues(prop2).length;
        // Orders by slots wasted when the value count is padded up: if roundCapacity(5) is 8, the
        // waste is 3.
        return Integer.compare(BytecodeUtil.roundCapacity(size1) - size1, BytecodeUtil.roundCapacity(size2) - size2);
    }

    public PropertyLengthComparator() {
    }
}
