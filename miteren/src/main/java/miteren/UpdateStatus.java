package miteren;

/**
 * Outcomes of the update check, kept in UpdateChecker.status. Failures count from 1, so their
 * error numbers (status - 1) count from 0.
 */
public final class UpdateStatus
{
    public static final int PENDING = 0;
    public static final int ERROR = 1;
    public static final int UNKNOWN_HOST = 2;
    public static final int PORT_UNREACHABLE = 3;
    public static final int TIMEOUT = 4;
    public static final int NO_RESULT = 5;
    public static final int TRUNCATED = 6;
    public static final int MALFORMED = 7;
    public static final int UNKNOWN_RESPONSE = 8;
    public static final int BAD_SIGNATURE = 9;
    public static final int LATEST = 10;
    public static final int OUTDATED = 11;
}
