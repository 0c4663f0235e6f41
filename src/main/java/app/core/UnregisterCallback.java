/*
 * Handles the result of an account cancellation started from the dialog. On success it clears the
 * discovery channels, shows a success toast and closes the dialog; on failure it shows a toast
 * asking the user to retry later.
 */
package app.core;

import com.belviza.tvlive2.R;

public class UnregisterCallback implements ResultCallback3 {

    public final CancelAccountDialog owner;

    public UnregisterCallback(CancelAccountDialog cancelAccountDialog) {
        owner = cancelAccountDialog;
    }

    @Override
    public void onSuccess() {
        DiscoveryChannels.instance.clear();
        ToastUtils.showToast(((CancelAccountCallback) owner.presenter).source.context,
                "注销成功", R.drawable.ic_positive);
        owner.close();
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast(((CancelAccountCallback) owner.presenter).source.context,
                "注销失败,请稍后再试", R.drawable.ic_negative);
    }
}
