/*
 * Declares one test of whether an annotation matches an object.
 */
package miteren;

import java.lang.annotation.Annotation;

public interface ConfigSource
{
    public abstract boolean matches(Annotation annotation, Object obj);
}
