/*
 * Base text writer whose write, emit, begin, end and buffer methods are all empty. emitChar and
 * self return this for chaining, and the constructor sets api to 393216.
 */
package miteren;

public abstract class AbstractTextWriter
{
    public void writeString(String s)
    {
    }

    private int api;

    public void writeChar(char c)
    {
    }

    public AbstractTextWriter self()
    {
        return this;
    }

    public void emitString(String s)
    {
    }

    public void end()
    {
    }

    public void begin()
    {
    }

    public void ioBuffer(String s)
    {
    }

    public AbstractTextWriter emitChar(char c)
    {
        return this;
    }

    public AbstractTextWriter()
    {
        api = 393216;
    }
}
