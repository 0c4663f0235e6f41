/*
 * Runs the given P2PServiceManager's startUp on a separate thread once started.
 */
package app.core;

public class BootThread extends Thread {
    public final P2PServiceManager task;

    public BootThread(P2PServiceManager task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.startUp();
    }
}
