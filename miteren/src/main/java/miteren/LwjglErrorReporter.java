/*
 * Prints the owner, name and descriptor of an LWJGL call that has no handler, then dumps the
 * current stack.
 */
package miteren;

public class LwjglErrorReporter
{
    public static void reportUnhandledCall(String owner, String name, String desc)
    {
        System.out.println("unhandled lwjgl call: " + owner + "/" + name + desc);
        Thread.dumpStack();
    }
}
