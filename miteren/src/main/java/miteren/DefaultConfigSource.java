/*
 * Checks a value against a Range annotation: it must be an Integer within min..max inclusive and,
 * when values() is non-empty, equal to one of those values.
 */
package miteren;

import java.lang.annotation.Annotation;

final class DefaultConfigSource implements ConfigSource {
        public DefaultConfigSource() {
        }

        @Override
        public final boolean  matches(Annotation annotation, Object value) {
					// The annotation is cast before the value is checked, so a non-Range
					// annotation fails with ClassCastException; a non-Integer value, including
					// null, throws RuntimeException.
					Range range = (Range)annotation;
                    if(!(value instanceof Integer)) {
                        throw new RuntimeException("invalid type " + (value == null?"null":value.getClass().getName()) + " for int constraint");
                    } else {
                        int intValue;
                        if((intValue = ((Integer)value).intValue()) < range.min()) {
				return false;
                        }

                        if(intValue > range.max()) {
				return false;
                        }

                        // With min 0, max 10 and values {2, 4}: 4 passes, 3 fails the list, and 11
                        // fails the max check before the list is read.
                        if(range.values().length > 0) {
                            boolean found = false;
                            int[] allowed;
                            int count = (allowed = range.values()).length;

                            for(int i = 0; i < count; ++i) {
                                if(allowed[i] == intValue) {
                                    found = true;
				    break;
                                }
                            }

                            if(!found) {
				return false;
                            }
                        }

                        return true;
                    }
                }

}
