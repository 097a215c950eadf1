/*
 * Declares an empty package-private interface with no members.
 */
package miteren;

abstract interface Marker2 {}
