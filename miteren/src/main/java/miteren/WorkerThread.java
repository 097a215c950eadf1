/*
 * Daemon worker that runs tasks from the PropertyValues blocking queue one after another and
 * publishes the running task in current. An interrupt ends it only once PropertyValues.isRunning()
 * is false; any other throwable is printed and the loop continues.
 */
package miteren;

final class WorkerThread extends Thread
{
	public volatile Runnable current;

	@Override
	public final void run()
	{
		while( true )
			try
			{
				while( true )
				{
					Runnable task;
					synchronized( PropertyValues.getBlockingQueue() )
					{
						// poll returns at once; only when the queue is empty does take block,
						// still inside the lock on the queue.
						current = task =
							(Runnable)PropertyValues.getBlockingQueue().poll();
						if( task == null )
							current =
								task =
										(Runnable)PropertyValues.getBlockingQueue().take();
					}
					task.run();
				}
			}
			catch( InterruptedException interrupted )
			{
				if( !PropertyValues.isRunning() ) return;
			}
			catch( Throwable error )
			{
				error.printStackTrace();
			}
	}

	public WorkerThread(int number)
	{
		super("FC worker #" + number);
		setDaemon(true);
		// Priority 4 is one below Thread.NORM_PRIORITY.
		setPriority(4);
	}
}
