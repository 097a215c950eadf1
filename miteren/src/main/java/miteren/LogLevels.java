/*
 * Converts a LogLevel to the Log4j Level of the same name.
 */
package miteren;

import org.apache.logging.log4j.Level;

final class LogLevels
{
    static Level toLog4j(LogLevel level)
    {
        return Level.valueOf(level.name());
    }
}
