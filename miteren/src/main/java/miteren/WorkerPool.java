/*
 * An Executor whose execute only queues the task on the static taskQueue; its constructor starts
 * one WorkerThread per available processor and records each in workers.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class WorkerPool implements Executor
{
	public static final List workers = new ArrayList();
	public static volatile boolean running;
	/**
	 * Declared after workers, so that list already exists when this constructor adds threads to
	 * it.
	 */
	public static final WorkerPool instance = new WorkerPool();
	public static final PropertyValues taskQueue = new PropertyValues();

	public WorkerPool()
	{
		int i = Runtime.getRuntime().availableProcessors();

		// Each thread gets its loop index j, running from 0 to one less than the processor count.
		for( int j = 0; j < i; ++j )
		{
			WorkerThread t = new WorkerThread( j );
			workers.add( t );
			t.start();
		}
	}

	@Override
	public final void execute( Runnable task )
	{
		taskQueue.add( task );
	}
}
