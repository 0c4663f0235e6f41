package app.core;

/**
 * Posted to the main thread by a poll that got errCode 11006: tells the poll's listener.
 */
public class LoginExpiredNotifier implements Runnable {
    public final PollingTask2 task;

    public LoginExpiredNotifier(PollingTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.stateListener != null) {
            task.stateListener.onLoginExpired();
        }
    }
}
