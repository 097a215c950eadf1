/*
 * Gives each thread its own LightingState, created by initialValue on that thread's first get.
 */
package miteren;

final class ObjectThreadLocal extends ThreadLocal
{
    public ObjectThreadLocal()
    {
    }

    @Override
    public final Object initialValue()
    {
        return new LightingState();
    }
}
