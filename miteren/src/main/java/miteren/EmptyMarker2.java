/*
 * An empty class that carries only HookAnnotation.
 */
package miteren;

@HookAnnotation
public class EmptyMarker2
{
}
