/*
 * Runnable that puts one request into the dispatcher's pending queue, blocking until it fits.
 */
package app.core;

public class QueuePutTask implements Runnable {
    public final CacheDispatcher queue;
    public final Request item;

    public QueuePutTask(CacheDispatcher queue, Request item) {
        this.queue = queue;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            // On interrupt the request is dropped and the thread's interrupt flag is restored.
            queue.pendingQueue.put(item);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
