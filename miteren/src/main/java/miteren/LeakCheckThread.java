/*
 * Daemon thread, started by its own constructor, that logs a warning naming the type and
 * description of each ReferenceTracker taken from LeakTracker.queue; an interrupt ends it, and any
 * other throwable is logged and also ends it.
 */
package miteren;

final class LeakCheckThread extends Thread {
  public LeakCheckThread() {
    super("res leak checking thread");
    setDaemon(true);
    start();
  }

  @Override
  public final void run() {
    try {
      while(true) {
        try {
          ReferenceTracker ref = (ReferenceTracker)LeakTracker.queue.remove();
          AsmUtil.warn(LeakTracker.log, "Instance of %s leaked (%s).", ref.type.getName(), ref.description);
        } catch(InterruptedException e) {
          return;
        }
      }
    } catch (Throwable e) {
      AsmUtil.log(LeakTracker.log, "Error processing ref queue.", e);
    }
  }
}
