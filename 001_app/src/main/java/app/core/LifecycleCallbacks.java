package app.core;

/**
 * Success and failure both update the cash amount, so the outcome is not distinguished.
 */
public class LifecycleCallbacks implements LifecycleListener {
    public final MemberCenterView owner;

    public LifecycleCallbacks(MemberCenterView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        MemberCenterView.updateCashAmount(owner);
    }

    @Override
    public void onFailure() {
        MemberCenterView.updateCashAmount(owner);
    }
}
