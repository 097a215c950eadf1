/*
 * Runtime field annotation giving a double option bounds, unbounded by default, and an optional
 * demand for a finite value; DEFAULT holds a DoubleConstraintValidator instance.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DoubleRange
{
    double min() default Double.NEGATIVE_INFINITY;

    double max() default Double.POSITIVE_INFINITY;

    boolean requireFinite() default false;

    public static final ConfigSource DEFAULT = new DoubleConstraintValidator();
}
