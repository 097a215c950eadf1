/*
 * Abstract condition whose subclasses decide, through matches, whether it holds.
 */
package miteren;

public abstract class AbstractCondition extends ConditionBase {
  public abstract boolean matches();
}
