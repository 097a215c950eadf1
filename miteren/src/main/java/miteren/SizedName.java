/*
 * Pairs a name with a private depth that the instance initializer sets to 8.
 */
package miteren;

public final class SizedName
{
	public final String name;
	private int depth;

	{
		depth = 8;
	}

	public SizedName( String s )
	{
		name = s;
	}
}
