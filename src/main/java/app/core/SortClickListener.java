package app.core;

import android.view.View;

import com.belviza.tvlive2.R;

/**
 * Click on the clean entry of the custom channel menu: opens the dialog that cleans the custom
 * channels, unless there are none.
 */
public class SortClickListener implements View.OnClickListener {
    public final CustomChannelFragment owner;

    public SortClickListener(CustomChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.trackViewClick(view);
        StringUtils.reportEvent(owner.context, "custom_clean_click");
        if (LiveChannelManager.instance.isCustomEmpty()) {
            ToastUtils.showToast(owner.context, R.string.add_channel_tips, R.drawable.ic_positive);
            return;
        }
        Utils.stopTaskByKey("menu");
        new CleanChannelFragment().showDialog(owner.getFragmentManager(), "CleanChannelFragment");
    }
}
