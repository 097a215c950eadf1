package miteren;

public final class DualStreamLogger implements LogSink
{
	@Override
	public final void log(long millis, LogLevel level, LogMarker marker, CharSequence threadName, Throwable throwable)
	{
		CharSequence text = LogFormatter.format(millis, level, marker, threadName, null, throwable);
		// Output stream depends only on the comparison with stderrLevel.
		if(AsmUtil.isAtLeast(level, this.stderrLevel))
			System.out.print(text);
		else
			System.err.print(text);
	}
	
	/**
	 * stderr must be strictly above stdout, otherwise construction fails.
	 */
	public DualStreamLogger(LogLevel stdout, LogLevel stderr)
	{
		if(AsmUtil.isAtLeast(stderr, stdout))
			throw new IllegalArgumentException("stderr level needs to be higher than stdout");
		
		this.stdoutLevel = stdout;
		this.stderrLevel = stderr;
	}
	
	private LogLevel stdoutLevel;
	private LogLevel stderrLevel;
	
	@Override
	public final boolean isEnabled(LogLevel level)
	{
		// Filters by stdoutLevel alone.
		return !AsmUtil.isAtLeast(level, this.stdoutLevel);
	}
}
