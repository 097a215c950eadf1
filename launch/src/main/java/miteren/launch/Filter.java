/*
 * Single-method predicate that decides from a name whether it is accepted.
 */
package miteren.launch;

public interface Filter
{
    boolean accepts(String name);
}
