package miteren;

/**
 * Runs each task at once on the calling thread.
 */
final class TaskPoolImpl implements TaskPool
{
    @Override
    public void execute(Runnable task)
    {
        task.run();
    }
}
