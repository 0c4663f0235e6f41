/*
 * Handles the clear-custom-channels click. It records and reports the click, then shows a tip
 * toast and stops if there are no custom channels. Otherwise it stops the task keyed "menu" and
 * opens a confirmation dialog whose positive button goes to a ClearUserChannelsClickListener
 * holding both the fragment and the dialog, while the negative button only dismisses it.
 */
package app.core;

import android.view.View;

import com.belviza.tvlive2.R;

/**
 * “清空自定义频道”按钮的点击监听器
 */
public class ClearCustomClickListener implements View.OnClickListener {
    public final CustomChannelFragment owner;

    public ClearCustomClickListener(CustomChannelFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.trackViewClick(view);

        // 上报点击统计
        StringUtils.reportEvent(owner.context, "custom_clear_click");

        // Returning here skips both stopping the menu task and showing the dialog.
        if (LiveChannelManager.instance.isCustomEmpty()) {
            ToastUtils.showToast(owner.context, R.string.add_channel_tips, R.drawable.ic_positive);
            return;
        }

        owner.getClass();
        Utils.stopTaskByKey("menu");

        // 弹出确认对话框
        CustomChannelFragment fragment = owner;
        CommonDialogFragment dialogFragment = new CommonDialogFragment();

        // All three texts come from the fragment's resources, so the fragment must be attached
        // when the click arrives.
        String confirmText = fragment.getString(R.string.clean_all_user_defined_content);
        String okText = fragment.getString(R.string.ok);
        String cancelText = fragment.getString(R.string.cancel);
        dialogFragment.setTexts(confirmText, okText, cancelText);

        ClearUserChannelsClickListener okListener = new ClearUserChannelsClickListener(fragment, dialogFragment);
        final CommonDialogFragment cancelDialog = dialogFragment;
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        };

        dialogFragment.positiveClickListener = okListener;
        dialogFragment.negativeClickListener = cancelListener;

        dialogFragment.showDialog(fragment.getFragmentManager(), dialogFragment.getTag());
    }
}
