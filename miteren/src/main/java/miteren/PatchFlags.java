package miteren;

/**
 * Whether assertions are disabled for the patch registrations, fixed at class load.
 */
final class PatchFlags
{
    static final boolean assertionsDisabled = !PatchFlags.class.desiredAssertionStatus();
}
