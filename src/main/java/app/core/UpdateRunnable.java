/*
 * Runnable that calls handleTimeout on the splash ad owner's callback, cast to SplashAdCallback,
 * when a callback is set.
 */
package app.core;

public class UpdateRunnable implements Runnable {

  public final SplashAdHolder2 task;

  public UpdateRunnable(SplashAdHolder2 task) {
    this.task = task;
  }

  @Override public void run() {
    if (task.owner.callback != null) {
      ((SplashAdCallback) task.owner.callback).handleTimeout();
    }
  }
}
