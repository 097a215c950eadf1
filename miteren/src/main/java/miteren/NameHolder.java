/*
 * Immutable holder for a single String, fixed by the constructor.
 */
package miteren;

public final class NameHolder
{

    public NameHolder(String s)
    {
        value = s;
    }

    public final String value;
}
