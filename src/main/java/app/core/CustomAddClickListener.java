/*
 * Click listener for the custom-channel screen: it tracks the click, reports an event, and then
 * opens either an offline tip or the add-content view on its owning fragment.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

public class CustomAddClickListener implements View.OnClickListener {
    public final CustomChannelFragment owner;

    public CustomAddClickListener(CustomChannelFragment inst) { owner = inst; }

    @Override
    public void onClick(View v) {
        ViewHelper.trackClick(v);
        CustomChannelFragment h = owner;
        StringUtils.reportEvent(h.context, "into_custom_add", "2");
        // A global switch picks the branch: when type three is on, the offline tip is shown
        // instead of the add view.
        if (GlobalSwitchConfig.getInstance(h.context).isShowTypeThree()) {
            CustomChannelFragment.showOfflineTip(h);
        } else {
            CustomChannelFragment.showAddContent(h);
        }
    }
}
