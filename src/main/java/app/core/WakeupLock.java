/*
 * One-shot flag that records a release and wakes one waiting thread on the first signal after a
 * reset.
 */
package app.core;

/**
 * 锁信号量
 *
 */
public class WakeupLock {
    public volatile boolean released = false;

    public WakeupLock() {
    }

    public synchronized void reset() {
        this.released = false;
    }

    public synchronized void signal() {
        boolean wasReleased = this.released;
        this.released = true;
        // Only the change from unreleased to released calls notify, so repeated signals before a
        // reset do nothing more.
        if (!wasReleased) {
            this.notify();
        }
    }
}
