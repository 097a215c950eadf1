/*
 * Mutable holder of five boolean flags and one FlagOwner reference.
 */
package miteren;

public class FlagHolder {

    public boolean enabled;
    public boolean active;
    public boolean dirty;
    public boolean locked;
    public boolean visible;
    public FlagOwner owner;

}
