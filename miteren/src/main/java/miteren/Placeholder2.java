/*
 * Empty class whose only content is the HookAnnotation marker.
 */
package miteren;

@HookAnnotation
public class Placeholder2
{
}
