/*
 * Click handler for the custom channel fragment. After recording the click, it shows the offline
 * tip when the global switch's type-three flag is on, and otherwise refreshes the share button.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

public class ToggleClickListener implements View.OnClickListener
{
	public final CustomChannelFragment owner;

	public ToggleClickListener(CustomChannelFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		ViewHelper.recordClick(view);
		if (GlobalSwitchConfig.getInstance(owner.context).isShowTypeThree()) {
			CustomChannelFragment.showOfflineTip(owner);
			return;
		}
		CustomChannelFragment.refreshShareButton(owner);
	}
	
}
