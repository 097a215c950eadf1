/*
 * Logs each Guava EventBus subscriber failure, with its throwable, to the general logger and does
 * not rethrow it.
 */
package miteren;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

final class EventExceptionHandler
    implements SubscriberExceptionHandler
{
    public final void handleException(Throwable throwable, SubscriberExceptionContext context)
    {
        AsmUtil.log(Logs.generalLogger, "EventBus dispatch failure", throwable);
    }

    public EventExceptionHandler()
    {
    }

    /**
     * Behaves exactly like the no-argument constructor.
     */
    public EventExceptionHandler(byte byte0)
    {
        this();
    }
}
