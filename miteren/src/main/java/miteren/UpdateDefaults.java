package miteren;

/**
 * Starting values of an UpdateChecker.
 */
public final class UpdateDefaults
{
    public static final int DEFAULT_STATUS = UpdateStatus.PENDING;
}
