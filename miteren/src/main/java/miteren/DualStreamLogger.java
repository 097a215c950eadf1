/*
 * Sends formatted log lines to stdout or stderr by severity: levels below stderrLevel print to
 * stdout and the rest to stderr. shouldReport filters out levels below stdoutLevel, but report
 * does not call it itself.
 */
package miteren;

public final class DualStreamLogger implements Reporter
{
	@Override
	public final void report(long millis, LogLevel level, Named marker, CharSequence message, Throwable throwable)
	{
		CharSequence text = LogFormatter.format(millis, level, marker, message, null, throwable);
		if(AsmUtil.isLessSevere(level, this.stderrLevel))
			System.out.print(text);
		else
			System.err.print(text);
	}
	
	public DualStreamLogger(LogLevel stdout, LogLevel stderr)
	{
		// Equal levels are allowed, and then every reported line goes to stderr.
		if(AsmUtil.isLessSevere(stderr, stdout))
			throw new IllegalArgumentException("stderr level needs to be higher than stdout");
		
		this.stdoutLevel = stdout;
		this.stderrLevel = stderr;
	}
	
	private LogLevel stdoutLevel;
	private LogLevel stderrLevel;
	
	@Override
	public final boolean shouldReport(LogLevel level)
	{
		return !AsmUtil.isLessSevere(level, this.stdoutLevel);
	}
}
