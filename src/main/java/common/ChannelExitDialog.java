package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * The exit dialog of the simple mode: exit, stay, or the member offer.
 */
public class ChannelExitDialog extends BaseDialogFragment {
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public View.OnClickListener dismissClickListener;
    public View.OnClickListener vipListener;

    public static ChannelExitDialog create() {
        return new ChannelExitDialog();
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnDismissListener(View.OnClickListener listener) {
        dismissClickListener = listener;
    }

    public void setOnVipListener(View.OnClickListener listener) {
        vipListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("确定退出吗？", null);
        addButton(column, "退出", v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        addButton(column, "继续看", v -> {
            dismissDialog();
            if (dismissClickListener != null) {
                dismissClickListener.onClick(v);
            }
        });
        addButton(column, "开通会员", v -> {
            dismissDialog();
            if (vipListener != null) {
                vipListener.onClick(v);
            }
        });
        return column;
    }
}
