/*
 * Updates the share tab of CustomChannelFragment when it gains focus.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.belviza.tvlive2.R;

public class TabFocusListener implements View.OnFocusChangeListener {
    public final CustomChannelFragment fragment;

    public TabFocusListener(CustomChannelFragment fragment) {
        this.fragment = fragment;
}
    @Override
    public void onFocusChange(View view, boolean b) {
        ViewHelper.onFocusChanged(view);
        // Losing focus does nothing. Gaining focus hides the vertical line, recolours the share
        // text, and then shows the offline tip when type three is enabled, or refreshes the share
        // button otherwise.
        if (b) {
            fragment.verticalLine.setVisibility(View.GONE);
            fragment.shareChannelText.setTextColor(fragment.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            if(GlobalSwitchConfig.getInstance(fragment.context).isShowTypeThree()){
                CustomChannelFragment.showOfflineTip(fragment);
            }else {
                CustomChannelFragment.refreshShareButton(fragment);
            }
        }
    }
}
