/*
 * When the risk check completes, clears groupsByKey in the CustomChannelManager for the listener's
 * manager context.
 */
package app.core;

public class DismissCallback2 implements RiskManager.Callback {
    public final ManagerListener owner;

    public DismissCallback2(ManagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        CustomChannelManager.getInstance(this.owner.manager.context).groupsByKey = null;
    }
}
