/*
 * Records an annotation's values into a tree of plain Lists as they are visited. Each visit method
 * creates the list on first use and adds the element name first when this visitor has a name. It
 * then adds the value: a boxed list for a primitive array, a {descriptor, value} String array for
 * an enum, a nested visitor for an annotation, or a nested List for an array. Nested annotation
 * visitors get the descriptor as their name, so they keep element names; array visitors get a list
 * and no name, so their elements are stored bare.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Visitor} that collects all the visited values in a list.
 */
public class CollectingAnnotationVisitor extends Visitor {

    /**
     * The name of the visited element, or null if values are stored without names.
     */
    public String name;

    /**
     * The values visited so far.
     */
    public List values;

    /**
     * Creates a visitor that stores the visited values in the given list.
     *
     * @param values where the visited values must be stored.
     */
    public CollectingAnnotationVisitor(final List values) {
        // Values go straight into the caller's list with no name, which is the form visitArray
        // uses for array elements.
        super(393216);
        this.values = values;
    }

    /**
     * @param name the name stored before each visited value, or null.
     */
    public CollectingAnnotationVisitor(final int api, final String name) {
        super(393216);
        this.name = name;
    }

    /**
     * @param name the name stored before each visited value, or null.
     */
    public CollectingAnnotationVisitor(final String name) {
        this(393216, name);
        // Only an exact CollectingAnnotationVisitor may use this constructor; a subclass instance
        // fails with IllegalStateException.
        if (getClass() != CollectingAnnotationVisitor.class) {
            throw new IllegalStateException();
        }
    }

    @Override
    public final void visit(final String name, final Object value) {
        if (this.values == null) {
            // Capacity 2 fits one name plus one value when names are stored; otherwise 1 fits the
            // single value.
            this.values = new ArrayList<>(this.name != null ? 2 : 1);
        }
        if (this.name != null) {
            this.values.add(name);
        }
        // Primitive arrays are copied into lists of boxed elements, so int[]{1, 2} becomes the
        // List [1, 2]; any other value, such as a String, is added as it is.
        if (value instanceof byte[]) {
            byte[] v = (byte[]) value;
            List l = new ArrayList<>(v.length);
            for (byte b : v) {
                l.add((byte) b);
            }
            this.values.add(l);
        } else if (value instanceof boolean[]) {
            boolean[] v = (boolean[]) value;
            List l = new ArrayList<>(v.length);
            for (boolean b : v) {
                l.add(b);
            }
            this.values.add(l);
        } else if (value instanceof short[]) {
            short[] v = (short[]) value;
            List l = new ArrayList<>(v.length);
            for (short b : v) {
                l.add((short) b);
            }
            this.values.add(l);
        } else if (value instanceof char[]) {
            char[] v = (char[]) value;
            List l = new ArrayList<>(v.length);
            for (char b : v) {
                l.add((char) b);
            }
            this.values.add(l);
        } else if (value instanceof int[]) {
            int[] v = (int[]) value;
            List l = new ArrayList<>(v.length);
            for (int b : v) {
                l.add((int) b);
            }
            this.values.add(l);
        } else if (value instanceof long[]) {
            long[] v = (long[]) value;
            List l = new ArrayList<>(v.length);
            for (long b : v) {
                l.add((long) b);
            }
            this.values.add(l);
        } else if (value instanceof float[]) {
            float[] v = (float[]) value;
            List l = new ArrayList<>(v.length);
            for (float b : v) {
                l.add((float) b);
            }
            this.values.add(l);
        } else if (value instanceof double[]) {
            double[] v = (double[]) value;
            List l = new ArrayList<>(v.length);
            for (double b : v) {
                l.add((double) b);
            }
            this.values.add(l);
        } else {
            this.values.add(value);
        }
    }

    @Override
    public final void visitEnum(final String name, final String descriptor, final String value) {
        if (this.values == null) {
            this.values = new ArrayList<>(this.name != null ? 2 : 1);
        }
        if (this.name != null) {
            this.values.add(name);
        }
        // An enum constant is stored as a two-element String array: the type descriptor, then the
        // constant value.
        this.values.add(new String[]{descriptor, value});
    }

    @Override
    public final Visitor visitAnnotation(String name, String descriptor) {
        if (this.values == null) {
            this.values = new ArrayList<>(this.name != null ? 2 : 1);
        }
        if (this.name != null) {
            this.values.add(name);
        }
        // The nested visitor has the descriptor as its name, so it prefixes each of its own values
        // with their element name; its list is created on its first visit.
        CollectingAnnotationVisitor annotation = new CollectingAnnotationVisitor(descriptor);
        this.values.add(annotation);
        return annotation;
    }

    @Override
    public final Visitor visitArray(final String name) {
        if (this.values == null) {
            this.values = new ArrayList<>(this.name != null ? 2 : 1);
        }
        if (this.name != null) {
            this.values.add(name);
        }
        // The list is added before any element is visited and is filled later through the returned
        // visitor.
        List<Object> annotation = new ArrayList<Object>();
        this.values.add(annotation);
        return new CollectingAnnotationVisitor(annotation);
    }

    @Override
    public final void visitEnd() {
    }
}
