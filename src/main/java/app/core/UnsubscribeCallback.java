/*
 * Shows the result of an account cancellation as a toast with a failure or success icon; on
 * success it also closes the CancelAccountFragment. Both handlers reach the context through the
 * fragment's pendingRequest, which must be a WrapperHolder at that point.
 */
package app.core;

import com.belviza.tvlive2.R;

public class UnsubscribeCallback implements UnsubscribeListener {

    public final CancelAccountFragment presenter;

    public UnsubscribeCallback(CancelAccountFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUnsubscribeFailed() {
        // The failure message asks the user to try again later.
        ToastUtils.showToast(((WrapperHolder) presenter.pendingRequest).owner.context, "注销失败,请稍后再试", R.drawable.ic_negative);
    }

    @Override
    public void onUnsubscribeSucceeded() {
        ToastUtils.showToast(((WrapperHolder) presenter.pendingRequest).owner.context, "注销成功", R.drawable.ic_positive);
        // The dialog stays open after a failure so that the user can retry.
        presenter.dismissDialog();
    }
}
