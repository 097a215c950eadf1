package miteren;

/**
 * Whether assertions are off for the mod's classes, as Debug reads it.
 */
final class AssertionState
{
  static final boolean $assertionsOff = !AssertionState.class.desiredAssertionStatus();
}
