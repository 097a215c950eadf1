/*
 * Unchecked exception that carries a message and no cause.
 */
package miteren;

public class MiteRenException extends RuntimeException {
  public MiteRenException(String message) {
    super(message);
  }
}
