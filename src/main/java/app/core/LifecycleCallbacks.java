/*
 * Refreshes the owner MemberCenterView's cash amount on both success and failure, so both outcomes
 * lead to the same update.
 */
package app.core;

public class LifecycleCallbacks implements SuccessCallback {
    public final MemberCenterView owner;

    public LifecycleCallbacks(MemberCenterView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        MemberCenterView.updateCashAmount(owner);
    }

    @Override
    public void onFail() {
        MemberCenterView.updateCashAmount(owner);
    }
}
