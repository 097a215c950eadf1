/*
 * Marker annotation with no members, for fields only, kept at runtime so reflection can see it.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMarker2 {
}
