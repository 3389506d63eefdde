/*
 * Throttles repeated actions: beyond() returns true only when at least interval ms have passed
 * since it last returned true, and each true result restarts the wait.
 */
package net.valvarex.toolkit;

public class DelayInterval {

  public final long interval;
  public long firstTime;

  public DelayInterval(long interval) {
    this.interval=interval;
    this.firstTime=0;
  }

  public DelayInterval() {
    this(500);
  }

  public boolean beyond() {
    long currentTime=System.currentTimeMillis();
    if ((currentTime - firstTime) >= interval) {
      firstTime=currentTime;
      return true;
    }
    return false;
  }

}
