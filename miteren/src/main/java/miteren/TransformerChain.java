/*
 * Runs the filters in transformers[start, end) over one class, building a ClassNodeBuilder only
 * once some filter accepts, and then sharing it with every later filter. Bytes are rewritten only
 * if at least one filter reports a change; otherwise the input comes back unchanged, including
 * null.
 */
package miteren;

import miteren.launch.Origin;

import java.nio.ByteBuffer;

final class TransformerChain implements ClassTransformerEntry
{
	@Override
	public final Class getTransformerClass()
	{
		return TransformFilter.class;
	}
	
	@Override
	public final ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, Origin side, Object[] transformers, int start, int end)
	{
		boolean hasBytes = bytes != null;
		
		ClassNodeBuilder classNode = null;
		boolean modified = false;
		
		for(int i = start; i < end; i++)
		{
			TransformFilter t = (TransformFilter)transformers[i];
			if(t.acceptsWithFlag(name, side, hasBytes))
			{
				if(classNode == null)
				{
					classNode = new ClassNodeBuilder((byte)0);
					// With null bytes, the node is left empty instead of being parsed.
					if(hasBytes)
						AsmUtil.accept(AsmUtil.toClassReader(bytes), classNode, 0);
				}
				
				// The |= keeps modified true once any filter changes the class; later filters
				// still run on the same node.
				modified |= t.accepts(name, classNode);
			}
		}
		
		return modified? AsmUtil.writeClass(classNode, bytes) : bytes;
	}
	
	@Override
	public final String remapName(String name)
	{
		return name;
	}
	
	public TransformerChain()
	{
	}
}
