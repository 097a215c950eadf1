/*
 * Mutable record of a key, an index and a label, all set by the constructor.
 */
package miteren;

public final class TaggedValue {

    public int index;

    public String key;

    public String label;

    public TaggedValue(String key, int index, String label) {
        this.key = key;
        this.index = index;
        this.label = label;
    }
}
