/*
 * Empty public class with no fields, methods or state of its own.
 */
package miteren;

public class AssertionConfig {

}
