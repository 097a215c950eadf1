package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassMembers {

    public final String owner;
    public final List fieldNames;
    public final List methodNames;
    public int depth;
    public String label;

    public ClassMembers() {
        this.owner = null;
        this.fieldNames = new ArrayList();
        this.methodNames = new ArrayList();
    }

    @Override
    public boolean equals(Object o) {
        // Throws NullPointerException on null. Owner, depth and label take no part in equality,
        // and hashCode is not overridden.
        if (o.getClass() == ClassMembers.class) {
            ClassMembers other = (ClassMembers) o;
            return fieldNames.size() == other.fieldNames.size() && methodNames.size() == other.methodNames.size() && fieldNames.equals(other.fieldNames) && methodNames.equals(other.methodNames);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder().append("[").append(owner).append("]").toString();
    }

    public ClassMembers(String owner) {
        this.owner = owner;
        this.fieldNames = new ArrayList();
        this.methodNames = new ArrayList();
    }

}
