/*
 * Three-valued setting with a shared string converter in LOOKUP.
 */
package miteren;

public enum BufferMode
{
    TRUE,
    FALSE,
    AUTO;

    public static final StringConverter LOOKUP = new BufferModeConverter();
}
