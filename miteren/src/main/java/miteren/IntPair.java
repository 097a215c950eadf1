/*
 * Immutable pair of ints; the constructor's key becomes first and its value becomes second.
 */
package miteren;

public final class IntPair {

    public final int first;

    public final int second;

    public IntPair(final int key, final int value) {
        this.first = key;
        this.second = value;
    }

}
