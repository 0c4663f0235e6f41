package app.core;

/**
 * Something shown over the live screen (an ad, a dialog, the red envelope) under an id. Only one
 * runs at a time: UserDefinedUtils.runTask starts it when its priority lets it (1 always runs,
 * else a lower number than the running one's) and stops the one before.
 */
public abstract class OverlayTask {
    public final Object view;
    public final String id;
    public final int priority;
    public boolean running;

    public OverlayTask(Object view, String id, int priority) {
        this.view = view;
        this.id = id;
        this.priority = priority;
    }

    public abstract boolean onShow();

    public abstract boolean onHide();

    public boolean start() {
        return onShow();
    }

    public boolean stop() {
        return onHide();
    }
}
