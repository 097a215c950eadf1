/*
 * Static storage for three update lines, a 32-byte payload and a logger, plus volatile
 * per-instance state visible across threads, with status starting from
 * UpdateDefaults.DEFAULT_STATUS.
 */
package miteren;

import java.util.List;

public final class UpdateChecker
{
	public static final String[] updateLines = new String[3];
	public static final byte[] payload = new byte[32];
	public static final Named updateLog = new NamedHandle( "UpdateCheck" );

	public volatile boolean checked;
	public volatile List pendingUpdates;
	public volatile int status = UpdateDefaults.DEFAULT_STATUS;
}
