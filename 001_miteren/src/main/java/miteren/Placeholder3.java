package miteren;

/**
 * The [debug] section.
 */
public class Placeholder3 {
    @ConfigOption("disableAssertions")
    public boolean disableAssertions;
}
