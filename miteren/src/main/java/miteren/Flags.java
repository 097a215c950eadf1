package miteren;

/**
 * Assertion switch that PropertyValues.clientInit and ThreadLocals read.
 */
final class Flags
{
    static final boolean assertionsOff = !Flags.class.desiredAssertionStatus();
}
