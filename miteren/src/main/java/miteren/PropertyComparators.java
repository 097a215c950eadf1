package miteren;

import com.google.common.collect.Ordering;

import java.util.Map;

/**
 * Property orders and the allowed-value cache.
 */
public final class PropertyComparators
{
    /**
     * Property to its allowed values as an array; copy-on-write, see
     * PropertyValues.computeAllowedValues.
     */
    public static volatile Map valueCache = new StateKey();
    /**
     * The order of the bit fields in a packed state: least padding first, then by name.
     */
    public static final Ordering propertyComparator = Ordering.from(new PropertyLengthComparator()).compound(new PropertyNameComparator());
    /**
     * The order of a state's property map: by name.
     */
    public static final Ordering propertyOrdering = Ordering.from(new PropertyNameComparator());
}
