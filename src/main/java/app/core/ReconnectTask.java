package app.core;

/**
 * Re-dispatches the owner session's request through the owner's client, then calls the owner's
 * connect(1, null, true).
 */
public class ReconnectTask implements Runnable {
    public final ReconnectHandler owner;

    public ReconnectTask(ReconnectHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.client.dispatch(owner.session.getRequest());
        owner.connect(1, null, true);
    }
}
