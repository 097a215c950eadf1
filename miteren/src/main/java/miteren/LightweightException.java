/*
 * A RuntimeException whose fillInStackTrace returns this without recording frames, so creating one
 * captures no stack trace.
 */
package miteren;

final class LightweightException extends RuntimeException
{
    public LightweightException()
    {
    }

    public LightweightException(Throwable throwable)
    {
        super(throwable);
    }

    @Override
    public final Throwable fillInStackTrace()
    {
        return this;
    }
}
