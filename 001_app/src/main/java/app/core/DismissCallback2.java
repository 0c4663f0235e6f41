package app.core;

public class DismissCallback2 implements RiskManager.Callback {
    public final LiveChannelManager.ManagerListener owner;

    public DismissCallback2(LiveChannelManager.ManagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        // Resets groupsByKey on the per-context CustomChannelManager when the RiskManager callback
        // completes.
        CustomChannelManager.getInstance(this.owner.owner.context).groupsByKey = null;
    }
}
