/*
 * Reporter that passes every message, with its throwable, to the Log4j logger named MiteRen,
 * mapping the level through LogLevels.toLog4j and using a marker named after the component.
 */
package miteren;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.MarkerManager;

final class Log4jLogSink implements Reporter {
  private Logger logger = LogManager.getLogger("MiteRen");

  @Override
  public final boolean shouldReport(LogLevel level) { return true; }

  public Log4jLogSink() {}

  @Override
  public final void report(long timeStamp, LogLevel level, Named component, CharSequence message, Throwable throwable) {
    logger.log(LogLevels.toLog4j(level), MarkerManager.getMarker(component.getName()), message, throwable);
  }

  public Log4jLogSink(byte b) {
    this();
  }
}
