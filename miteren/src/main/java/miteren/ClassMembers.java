/*
 * Pairs an optional name with growing key and value lists and a mutable depth and label; the
 * no-argument constructor leaves the name null.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassMembers {

    public final String name;
    public final List keys;
    public final List values;
    public int depth;
    public String label;

    public ClassMembers() {
        this.name = null;
        this.keys = new ArrayList();
        this.values = new ArrayList();
    }

    @Override
    public boolean equals(Object o) {
        // Throws NullPointerException on null. Name, depth and label take no part in equality,
        // and hashCode is not overridden.
        if (o.getClass() == ClassMembers.class) {
            ClassMembers other = (ClassMembers) o;
            // The size checks are a quick exit before the element-by-element List.equals
            // comparison, which would also fail on differing sizes.
            return keys.size() == other.keys.size() && values.size() == other.values.size() && keys.equals(other.keys) && values.equals(other.values);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // A null name prints as "[null]".
        return new StringBuilder().append("[").append(name).append("]").toString();
    }

    public ClassMembers(String name) {
        this.name = name;
        this.keys = new ArrayList();
        this.values = new ArrayList();
    }

}
