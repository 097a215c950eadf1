/*
 * Field annotation kept at runtime; its constant factory is a single DefaultFactory instance
 * shared by all users.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldMarker
{
  ConfigSource factory = new DefaultFactory();
}
