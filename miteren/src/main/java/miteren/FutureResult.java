/*
 * Future completed by hand: set or setException stores one outcome and wakes every waiter through
 * notifyAll on this object's monitor. Both get methods wait on that monitor, cancel is unsupported
 * and isCancelled is always false.
 */
package miteren;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureResult implements Future {
	private boolean done;
	private ExecutionException failure;
	private Object value;

	@Override
	public synchronized Object get(
		long timeout,
		TimeUnit unit)
		throws InterruptedException, ExecutionException, TimeoutException
	{
		if( !done )
		{
			// The deadline is fixed once, so repeated wakeups do not extend the wait; the loop
			// ends when done is set or AsmUtil.waitUntil returns true.
			long deadline = System.nanoTime() + unit.toNanos(timeout);
			while( !AsmUtil.waitUntil(this, deadline) && !done );
			if( !done ) throw new TimeoutException();
		}
		if( failure != null ) throw failure;
		return value;
	}

	@Override
	public synchronized Object get()
		throws InterruptedException, ExecutionException
	{
		while( !done ) wait();
		if( failure != null ) throw failure;
		return value;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	public final synchronized void setException(Throwable cause) {
		// A second completion throws IllegalStateException, so the first outcome stands.
		if( done ) throw new IllegalStateException();
		failure = new ExecutionException(cause);
		done = true;
		notifyAll();
	}

	@Override
	public boolean cancel(boolean mayInterrupt) {
		throw new UnsupportedOperationException();
	}

	public final synchronized void set(Object result) {
		if( done ) throw new IllegalStateException();
		value = result;
		done = true;
		notifyAll();
	}

	@Override
	public synchronized boolean isDone() {
		return done;
	}
}
