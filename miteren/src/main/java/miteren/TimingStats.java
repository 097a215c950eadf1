/*
 * Holds static frame timing counters; startTime is read from PropertyValues.getNanosTimeout at
 * class initialization.
 */
package miteren;

public class TimingStats
{
  public static final long startTime = PropertyValues.getNanosTimeout();
  public static long totalTime;
  public static long lastTime;
  static final boolean $assertionsOff = !TimingStats.class.desiredAssertionStatus();
  public static int frameCount;
}
