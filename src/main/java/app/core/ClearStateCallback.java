package app.core;

/**
 * After a logout the risk info is sent again; then the custom channel groups, built for the old
 * login, are dropped.
 */
public class ClearStateCallback implements RiskManager.Callback {
    public final ManagerListener owner;

    public ClearStateCallback(ManagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        CustomChannelManager.getInstance(this.owner.manager.context).groupsByKey = null;
    }
}
