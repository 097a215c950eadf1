/*
 * Accepts a Float or Double lying in 0.0..1.0 inclusive, and throws for any other type, including
 * Integer and null.
 */
package miteren;

import java.lang.annotation.Annotation;

final class DefaultFactory implements ConfigSource {
        public DefaultFactory() {
        }

        @Override
        public final boolean  matches(Annotation annotation, Object value) {
                    if(!(value instanceof Float) && !(value instanceof Double)) {
                        throw new RuntimeException("invalid type " + (value == null?"null":value.getClass().getName()) + " for normalized constraint");
                    } else {
                        double doubleValue;
                        // NaN fails both comparisons and is rejected, while both ends 0.0 and 1.0
                        // pass.
                        return (doubleValue = ((Number)value).doubleValue()) >= 0.0D && doubleValue <= 1.0D;
                    }
                }

}
