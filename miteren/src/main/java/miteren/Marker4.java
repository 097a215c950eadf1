/*
 * Empty class whose only content is the HookAnnotation marker.
 */
package miteren;

@HookAnnotation
public class Marker4
{
}
