/*
 * Records once, at class load, whether assertions are disabled for this class.
 */
package miteren;

class AssertionHolder2 {
  static final boolean $assertionsOff = !AssertionHolder2.class.desiredAssertionStatus();
}
