/*
 * Named implementation that returns the string given at construction, including null.
 */
package miteren;

public final class NamedHandle implements Named {

    private String value;

    public NamedHandle(String value) {
        this.value = value;
    }

    @Override
    public final String getName() {
        return value;
    }
}
