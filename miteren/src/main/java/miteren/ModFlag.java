package miteren;

/**
 * Flags the update request carries, one bit each by ordinal.
 */
public enum ModFlag
{
    TestVersion, DedicatedServer
}
