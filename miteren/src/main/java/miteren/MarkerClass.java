/*
 * Empty class with no members, marked with HookAnnotation.
 */
package miteren;

@HookAnnotation
public class MarkerClass {}
