/*
 * Thread-local whose per-thread starting value comes from AsmUtil.newThreadLocalValue on a
 * thread's first get.
 */
package miteren;

final class CachedThreadLocal extends ThreadLocal
{
	public CachedThreadLocal() {}
	
	@Override
	public final Object initialValue()
	{
		return AsmUtil.newThreadLocalValue();
	}
}
