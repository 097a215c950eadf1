/*
 * Implements Appendable with three append overloads that ignore their arguments and produce no
 * output.
 */
package miteren.launch;

/**
 * An appendable that discards everything appended to it.
 */
final class NullAppendable implements Appendable
{
    @Override
    public final Appendable append(final char c)
    {
        // Each overload returns this same instance, so chained appends keep working.
        return this;
    }

    @Override
    public final Appendable append(final CharSequence csq)
    {
        return this;
    }

    @Override
    public final Appendable append(final CharSequence csq, final int start, final int end)
    {
        return this;
    }
}
