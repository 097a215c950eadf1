/*
 * Patch base whose success is the public active flag; subclasses set it, and reset clears it.
 */
package miteren;

abstract class ResettableFlag implements Patch
{
	@Override
	public final boolean succeeded()
	{
		return this.active;
	}
	
	public ResettableFlag()
	{
	}
	
	@Override
	public final void reset()
	{
		this.active = false;
	}
	
	public boolean active;
}
