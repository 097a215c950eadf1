/*
 * Holds shared static log handles: two named handles and a non-final sink built at class load with
 * INFO and ERROR levels.
 */
package miteren;

public final class Logs
{
  public static Marker3 logHandler;
  public static final Named generalLogger = new NamedHandle("General");
  public static final Named logger;
  public static Reporter logSink;
  
  static
  {
    logger = new NamedHandle("Log");
    // The sink field is not final, so it can be reassigned after this initializer runs.
    logSink = new DualStreamLogger(LogLevel.INFO, LogLevel.ERROR);
  }
}
