/*
 * Runs in the background to add channels from a share code. It fetches the channel list for the
 * helper's file, tags it, and then reports failure or imports the channels, updates the UI and
 * stored codes, and reports success. On both paths CustomChannelManager listeners get a removed,
 * imported or updated notice and an analytics event is sent.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.ugc.entity.ReadResultChannel;

import java.util.List;

public class ShareCodeAddTask extends SafeAsyncTask2 {
    public final ShareCodeHelper manager;
    public final CustomChannelManager.OnChangeListener shareInfo;
    public final int mode;
    public final int maxCount;

    public ShareCodeAddTask(ShareCodeHelper manager, CustomChannelManager.OnChangeListener shareInfo, int mode, int maxCount) {
        this.manager = manager;
        this.shareInfo = shareInfo;
        this.mode = mode;
        this.maxCount = maxCount;
    }

    @Override
    public Object doInBackgroundSafely() {
        String url = manager.fileInfo.getFileUrl();
        long fileSize = manager.fileInfo.getFileSize();
        manager.fileInfo.getFileMd5();
        ShareCodeHelper helper = this.manager;
        CustomChannelManager.OnChangeListener listener = this.shareInfo;
        // The progress poster is made once per helper and reused by later tasks that share it.
        if (helper.callback == null) {
            helper.callback = new ProgressPoster(helper, listener);
        }
        ReadResultChannel result = UserDefinedUtils.fetchChannelList(url, fileSize, helper.callback, -1, 1001);
        if (result != null) {
            // Applies type flag 2 to the fetched channels before they are checked and imported.
            UserDefinedUtils.applyTypeFlag(2, result.getChannels());
        }
        // A null result and a result without channels both count as a failed add.
        if (result == null || !UserDefinedUtils.hasChannels(result.getChannels())) {
            CustomChannelManager.getInstance(helper.context).notifyRemoved(1);
            // Mode 2 is reported as "2"; every other mode is reported as "1".
            String typeStr = this.mode != 2 ? "1" : "2";
            UserDefinedUtils.trackEventWithValue(helper.context, CustomChannelAction.ACTION_CUSTOM_SHARE_CODE_ADD_FAIL.actionName, typeStr);
        } else {
            List<ChannelItem2> channels = result.getChannels();
            // Copies the channels into manager.items before importChannels runs, which may limit
            // the import to maxCount.
            this.manager.items = UserDefinedUtils.copyChannelsWithStreams(channels);
            boolean clearCode = UserDefinedUtils.importChannels(channels, this.maxCount, helper.context);
            if (this.shareInfo != null) {
                // The UI update runs on the helper's handler, because this method runs off the
                // main thread.
                this.manager.handler.post(new ShareCodeUiUpdate(this));
            }
            // When importChannels returns true, the stored share codes are cleared; otherwise this
            // code becomes the set code and the user's own code is blanked.
            if (clearCode) {
                UserDefinedUtils.clearShareCodes(helper.context);
            } else {
                String code = this.manager.fileInfo.getCode();
                Context context = helper.context;
                CustomConfig.getInstance(context).prefs.editor.putString("my_share_code", "").apply();
                CustomConfig.getInstance(context).prefs.editor.putString("set_share_code", code).apply();
            }
            String typeStr = this.mode != 2 ? "1" : "2";
            UserDefinedUtils.trackEventWithValue(helper.context, CustomChannelAction.ACTION_CUSTOM_SHARE_CODE_ADD_SUCCESS.actionName, typeStr);
            // A channel count of 1000 or more sends an imported notice instead of an updated one.
            if (result.getChannelSize() >= 1000) {
                CustomChannelManager.getInstance(helper.context).notifyImported(1);
            } else {
                CustomChannelManager.getInstance(helper.context).notifyUpdated(1);
            }
        }
        return null;
    }
}
