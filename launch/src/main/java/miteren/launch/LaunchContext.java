/*
 * Mutable holder shared by launch steps: main class name, passed-through arguments and resolved
 * main handle.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class LaunchContext {
    public MethodHandle mainMethod;
    public List arguments;
    public String mainClass;
}
