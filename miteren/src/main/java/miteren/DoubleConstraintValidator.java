/*
 * Checks a Double against a DoubleRange annotation, accepting it only inside min and max inclusive
 * and, when requireFinite is set, only if finite.
 */
package miteren;

import java.lang.annotation.Annotation;

final class DoubleConstraintValidator implements ConfigSource
{
	public DoubleConstraintValidator() {}
	
	@Override
	public final boolean matches(Annotation annotation, Object value)
	{
		DoubleRange r = (DoubleRange)annotation;
		if(value instanceof Double)
		{
			double d = ((Double)value).doubleValue();
			boolean rejected = d < r.min() || d > r.max();
			// NaN fails both comparisons above, so without this check NaN passes any range; with
			// min 0 and max 1, NaN is accepted unless requireFinite is true.
			if(r.requireFinite() && (Double.isNaN(d) || Double.isInfinite(d)))
			{
				rejected = true;
			}
			return !rejected;
		}
		else
		{
			throw new RuntimeException(new StringBuilder("invalid type ").append(value == null ? "null" : value.getClass().getName()).append(" for double constraint").toString());
		}
	}
	
}
