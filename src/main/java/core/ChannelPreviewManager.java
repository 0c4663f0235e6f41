package core;

import android.text.TextUtils;

import common.PrefsHelper;

/**
 * The preview of a channel group: which group previews its channels, and whether it is shown.
 */
public class ChannelPreviewManager {
    private static final ChannelPreviewManager instance = new ChannelPreviewManager();
    public boolean showing;

    public static ChannelPreviewManager getInstance() {
        return instance;
    }

    public boolean isPreviewGroup(String groupId) {
        return !TextUtils.isEmpty(groupId)
                && TextUtils.equals(groupId, PrefsHelper.app().getString("preview_group_id", null));
    }

    public boolean isShowing() {
        return showing;
    }

    public void reset() {
        showing = false;
    }
}
