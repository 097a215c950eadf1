package miteren;

final class ModelInfo
{
	public ModelInfo() 
	{
	}

	public int index;
	public int size;
	public long timestamp;
	public String descriptor;
	public String signature;
	public String name;
	public ModelInfo parent;
	public int count;
	public int access;

	public ModelInfo( int i )
	{
		index = i;
	}

	/**
	 * Copies everything but the parent, and uses the new index in place of the source's.
	 */
	public ModelInfo( int i, ModelInfo m )
	{
		index = i;
		access = m.access;
		size = m.size;
		timestamp = m.timestamp;
		descriptor = m.descriptor;
		signature = m.signature;
		name = m.name;
		count = m.count;
	}
}
