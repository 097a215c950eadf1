/*
 * Factories decide, by class name and origin, whether to wrap a ClassSink.
 */
package miteren;

import miteren.launch.Origin;

public interface VisitorFactory
{
    public abstract AbstractCondition wrap(ClassSink classSink);

    public abstract boolean accepts(String name, Origin dist);
}
