package app.core;

import android.view.View;

/**
 * The search button sends the typed share code, as the keyboard's OK key does.
 */
public class ShareSearchClickListener implements View.OnClickListener {
    public final ShareCodePanel panel;

    public ShareSearchClickListener(ShareCodePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.trackClick(v);
        UserDefinedUtils.trackEventWithValue(panel.context, CustomChannelAction.ACTION_SEARCH_SHARE_CODE_CLICK.actionName, "2");
        new ShareCodeKeyHandler(panel).onKeyPress(11);
    }
}
