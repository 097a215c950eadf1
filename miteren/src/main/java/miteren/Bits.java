/*
 * Holds one shift constant: numberOfTrailingZeros(16) is 4, since 16 equals 2 to the 4th.
 */
package miteren;

public final class Bits {

    public static final int SHIFT = Integer.numberOfTrailingZeros(16);

}
