/*
 * Field annotation kept at runtime so reflection can read the alias given to each option field.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Option
{
    public String alias();
}
