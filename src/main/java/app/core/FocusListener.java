/*
 * When the watched view gains focus, this hides the host fragment's vertical line, gives the
 * add-channel text a selector color list, and shows the offline tip if the global type-three
 * switch is on, or the add-content panel if it is off. Losing focus does nothing.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.belviza.tvlive2.R;

public class FocusListener implements View.OnFocusChangeListener {

    public final CustomChannelFragment host;

    public FocusListener(CustomChannelFragment fragment) {
        host = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocused) {
        if (hasFocused) {
            host.verticalLine.setVisibility(View.GONE);
            host.addChannelText.setTextColor(host.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            if (GlobalSwitchConfig.getInstance(host.context).isShowTypeThree()) {
                CustomChannelFragment.showOfflineTip(host);
            } else {
                CustomChannelFragment.showAddContent(host);
            }
        }
    }
}
