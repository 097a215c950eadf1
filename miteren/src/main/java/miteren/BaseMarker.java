/*
 * Empty public class whose only content is the HookAnnotation marker placed on it.
 */
package miteren;

@HookAnnotation
public class BaseMarker {}
