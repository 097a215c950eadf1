/*
 * Runtime-visible field annotation giving integer bounds that default to the full int range, an
 * optional list of values, and a shared DefaultConfigSource.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Range {
	int min() default Integer.MIN_VALUE;

	int max() default Integer.MAX_VALUE;

	int[] values() default {};

	public static final ConfigSource DEFAULT = new DefaultConfigSource();
}
