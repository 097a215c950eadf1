/*
 * Two tests for whether a class is accepted: one given its node builder, the other given its
 * Origin and an optifine flag.
 */
package miteren;

import miteren.launch.Origin;

public interface TransformFilter
{
	public boolean accepts( String className, ClassNodeBuilder classNode );
	public boolean acceptsWithFlag( String className, Origin dist, boolean optifine );
}
