package miteren;

/**
 * Plain mutable flags without synchronization; every field starts false or null.
 */
public class ConfigFlags
{
	public boolean enabled;
	public boolean strict;
	public boolean verbose;
	public IntHashSet mode;
	public IntObjectMap options;
	public boolean dirty;
	public boolean failed;
}
