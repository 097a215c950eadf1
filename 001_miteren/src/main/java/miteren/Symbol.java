package miteren;

final class Symbol
{
	public Symbol() 
	{
	}

	public int index;
	public int size;
	public long timestamp;
	public String descriptor;
	public String signature;
	public String name;
	public Symbol parent;
	public int count;
	public int access;

	public Symbol( int i )
	{
		index = i;
	}

	/**
	 * Copies everything but the parent, and uses the new index in place of the source's.
	 */
	public Symbol( int i, Symbol m )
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
