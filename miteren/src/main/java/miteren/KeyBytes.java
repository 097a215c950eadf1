/*
 * Holds the bytes of one fixed string constant, encoded with Encodings.UTF8 once when the class
 * loads.
 */
package miteren;

public final class KeyBytes {

    public static final byte[] bytes = "6HQasFAmw4Nfi(npKMF7P-LfeBp(JSdCa_^F@TR:".getBytes(Encodings.UTF8);

}
