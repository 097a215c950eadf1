package miteren;

/**
 * The update check's thread: runs the query, then logs its outcome.
 */
final class UpdateCheckTask implements Runnable
{
    private final UpdateChecker checker;

    UpdateCheckTask(UpdateChecker checker)
    {
        this.checker = checker;
    }

    @Override
    public void run()
    {
        PropertyValues.checkForUpdates(checker);
        PropertyValues.logUpdateResult(checker);
    }
}
