/*
 * Implementors expose a name through one string getter.
 */
package miteren;

public interface Named
{

    public abstract String getName();
}
