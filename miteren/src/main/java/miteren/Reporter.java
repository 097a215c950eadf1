/*
 * Logging sink: shouldReport filters by level, and report receives one entry's time, level,
 * thread, message and error.
 */
package miteren;

public interface Reporter
{	
	boolean shouldReport(LogLevel level);

	void report(
		long time,
		LogLevel level,
		Named thread,
		CharSequence message,
		Throwable error);
}
