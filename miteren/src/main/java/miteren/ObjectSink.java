/*
 * Both methods accept any object and do nothing with it.
 */
package miteren;

@HookAnnotation
public class ObjectSink
{
    public static void consume(Object obj)
    {
    }

    public static void consumeFinal(Object obj)
    {
    }
}
