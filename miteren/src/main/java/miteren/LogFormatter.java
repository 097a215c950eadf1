package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

final class LogFormatter
{
    /**
     * "[time] [thread/LEVEL] [component]: message", a line break, then the throwable's stack trace if
     * there is one. A null thread stands for the current one.
     */
    static CharSequence format(long millis, LogLevel level, Named component, CharSequence message, String thread, Throwable throwable)
    {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.printf("[%tT] [%s/%s] [%s]: %s%n", millis, thread != null ? thread : Thread.currentThread().getName(), level, component.getName(), message);
        if (throwable != null) throwable.printStackTrace(out);
        out.flush();
        return text.toString();
    }
}
