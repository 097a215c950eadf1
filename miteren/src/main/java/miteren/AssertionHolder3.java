package miteren;

// caches whether assertions are disabled for this class
class AssertionHolder3
{
    /**
     * Evaluated once at class initialization, so later changes to the assertion setting are not
     * seen.
     */
    static final boolean assertionsOff = !AssertionHolder3.class.desiredAssertionStatus();
}
