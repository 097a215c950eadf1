package miteren;

/**
 * Assertion switch of the update messages' markup code.
 */
final class Markup
{
    static final boolean assertionsOff = !Markup.class.desiredAssertionStatus();
}
