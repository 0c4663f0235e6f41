/*
 * On every focus change, applies the shared focus effect to the view. When the view gains focus,
 * it also hides the owner fragment's vertical line, recolors the add-channel text and shows either
 * the offline tip or the add content, depending on a global switch.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.belviza.tvlive2.R;

public class FocusHighlightListener implements View.OnFocusChangeListener {
    public final CustomChannelFragment owner;

    public FocusHighlightListener(CustomChannelFragment channelFragment) {
        this.owner = channelFragment;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        ViewHelper.applyFocusEffect(view);
        if (focus) {
            this.owner.verticalLine.setVisibility(View.GONE);
            this.owner.addChannelText.setTextColor(this.owner.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
            if (GlobalSwitchConfig.getInstance(this.owner.context).isShowTypeThree()) {
                CustomChannelFragment.showOfflineTip(this.owner);
            } else {
                CustomChannelFragment.showAddContent(this.owner);
            }
        }
    }
}
