/*
 * Class with no fields or methods; instances carry only their type and identity.
 */
package miteren;

public class EmptyHolder {
}
