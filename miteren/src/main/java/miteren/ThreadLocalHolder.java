/*
 * Holds one shared static ThreadLocal, a CachedThreadLocal created when the class initialises.
 */
package miteren;

final class ThreadLocalHolder
{
    public static final ThreadLocal tl;
    static
    {
        tl = new CachedThreadLocal();
    }

    ThreadLocalHolder()
    {
    }
}
