/*
 * Phantom reference that captures the referent's class and toString text at creation, since get()
 * on a phantom reference always returns null.
 */
package miteren;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

final class ReferenceTracker extends PhantomReference
{
	public final Class type;
	public final String description;

	public ReferenceTracker(
		Object obj,
		ReferenceQueue queue)
	{
		super(obj, queue);
		type = obj.getClass();
		description = obj.toString();
	}
}
