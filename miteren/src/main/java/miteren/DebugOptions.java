package miteren;

/**
 * The [debug] section.
 */
public class DebugOptions {
    @ConfigOption("disableAssertions")
    public boolean disableAssertions;
}
