package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belviza.tvlive2.R;

/**
 * The settings dialog's messages: 0 applies the wheels' choices (after the auto-apply delay), 1
 * and 2 show the feedback toasts, 3 closes the dialog after 20 s without a key.
 */
public class MenuHandler extends Handler {
    public final SettingMenuDialog owner;

    public MenuHandler(SettingMenuDialog owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // arg2 is the wheel that moved: the feedback wheel (4) applies only when it moved.
                int movedWheel = msg.arg2;
                WheelItemAdapter adapter = owner.adapter;
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    WheelAdapterBase wheel = adapter.getAdapter(i);
                    // Wheels with at most one item, the source wheel when it already shows the
                    // playing stream, and the feedback wheel unless it moved, are skipped.
                    if (wheel == null || wheel.getItemsCount() <= 1
                            || (i == 1 && wheel.currentIndex == PluginInvoker2.getCurrentStreamIndex())
                            || (i == 4 && movedWheel != 4)) {
                        continue;
                    }
                    owner.applySetting(wheel.currentIndex, i);
                }
                break;
            case 1:
                ToastUtils.showToast(owner.context, R.string.feedback_success, R.drawable.ic_positive);
                break;
            case 2:
                ToastUtils.showToast(owner.context, R.string.feedback_fail, R.drawable.ic_negative);
                break;
            case 3:
                owner.dismissDialog();
                break;
        }
        super.handleMessage(msg);
    }
}
