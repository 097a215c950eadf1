package miteren;

/**
 * Static helpers that the mod's files share.
 */
public final class AsmUtil
{
    // --- logging

    /**
     * Hands a message to Logs.logSink when the sink reports its level. A Throwable as the last
     * argument goes with the message; the other arguments, if any, fill the format.
     */
    public static void log(LogLevel level, Named logger, String format, Object... args)
    {
        Reporter sink = Logs.logSink;
        if (!sink.shouldReport(level)) return;
        Throwable error = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        sink.report(System.currentTimeMillis(), level, logger, args.length > (error != null ? 1 : 0) ? String.format(format, args) : format, error);
    }

    /**
     * Logs at ERROR.
     */
    public static void log(Named logger, String format, Object... args)
    {
        log(LogLevel.ERROR, logger, format, args);
    }

    public static void warn(Named logger, String format, Object... args)
    {
        log(LogLevel.WARN, logger, format, args);
    }

    public static void info(Named logger, String format, Object... args)
    {
        log(LogLevel.INFO, logger, format, args);
    }

    /**
     * Whether a comes after b in LogLevel's order, from most to least severe: a is less severe.
     */
    public static boolean isAtLeast(LogLevel a, LogLevel b)
    {
        return a.ordinal() > b.ordinal();
    }

    // --- bytecode

    // --- collections, world and server

    // --- GL layer

    private AsmUtil()
    {
    }
}
