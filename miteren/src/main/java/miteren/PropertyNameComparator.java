/*
 * Orders IProperty objects by the natural String order of what func_177701_a returns; arguments of
 * any other type fail the casts.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyNameComparator implements Comparator {
  @Override
  public final int compare(Object obj1, Object obj2) {
    IProperty property1 = (IProperty)obj1;
    IProperty property2 = (IProperty)obj2;
    return property1.func_177701_a().compareTo(property2.func_177701_a());
  }

  public PropertyNameComparator() {}
}
