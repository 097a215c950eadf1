package miteren;

/**
 * A class visitor put in a chain by a VisitorFactory; the next visitor is its delegate.
 */
public abstract class ConditionBase extends ClassSink
{
    public void reset()
    {
        delegate = null;
    }
}
