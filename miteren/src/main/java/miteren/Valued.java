/*
 * Exposes an int id and an untyped value object.
 */
package miteren;

public interface Valued{
    int getId();

    Object getValue();
}
