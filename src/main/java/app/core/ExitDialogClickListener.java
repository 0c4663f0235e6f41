/*
 * Handles a click on the exit dialog's cancel button by jumping to the channel group that the
 * dialog's response names. If there is no response or the jump target is empty, the click does
 * nothing. Otherwise the target is tracked as an analytics value. A matching channel group is then
 * preselected and the main menu opened. For the user-defined identifier, the menu opens only when
 * that group exists and the show-type-one switch is on.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.exit.ExitResponse;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.home.LiveVideoActivity;

public class ExitDialogClickListener implements View.OnClickListener {

    public final LiveVideoActivity activity;

    public ExitDialogClickListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExitResponse response = this.activity.exitDialog.getExitResponse();
        if (response == null || TextUtils.isEmpty(response.getCancelBtnJump())) {
            return;
        }
        UserDefinedUtils.trackEventWithValue(activity.getApplication(), "new_exit_dialog_button_cancel", response.getCancelBtnJump());
        if (!"tvlive_userdefined_identifier".equalsIgnoreCase(response.getCancelBtnJump())) {
            // The target is matched against channel groups by type; if no group matches, the menu
            // stays closed.
            ChannelGroupOuterClass.ChannelGroup group = LiveChannelManager.instance.getGroupByType(response.getCancelBtnJump());
            if (group != null) {
                activity.menuSource = 7;
                ChannelFragment.lastGroup = group;
                activity.showMainMenu();
            }
        } else {
            // Both the global switch and the presence of the user-defined group must hold, or the
            // click only leaves the tracking event behind.
            boolean isHasCustomDefineChannels = GlobalSwitchConfig.getInstance(activity.getApplicationContext()).isShowTypeOne() && LiveChannelManager.instance.getGroupByType("tvlive_userdefined_identifier") != null;
            if (isHasCustomDefineChannels) {
                activity.menuSource = 2;
                activity.showMainMenu();
            }
        }
    }
}
