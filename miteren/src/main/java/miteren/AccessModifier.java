/*
 * Enumerates access levels plus final and non-final markers, with no behavior.
 */
package miteren;

enum AccessModifier
{
	Public,
	Protected,
	Default,
	Private,
	Final,
	UnFinal;
}
