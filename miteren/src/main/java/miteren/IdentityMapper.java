/*
 * A Remapper that returns class, method and field names unchanged, ignoring each owner and
 * descriptor.
 */
package miteren;

final class IdentityMapper implements Remapper
{
	public IdentityMapper()
	{
	}

	@Override
	public final String mapClassName( String s )
	{
		return s;
	}

	@Override
	public final String mapMethodName( String owner, String name, String desc )
	{
		return name;
	}

	@Override
	public final String mapFieldName( String owner, String name, String desc )
	{
		return name;
	}
}
