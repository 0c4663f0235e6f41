/*
 * Click handler for the dialog that clears every user-defined channel. It deletes the stored
 * channel file, the import file, the legacy list file and all plain files in the channel storage
 * directory. It then drops the cached groups, reloads the channels, refreshes the live
 * user-defined category and broadcasts the update. Finally it shows a toast, blanks both share
 * codes, replays playback if it has stopped, and dismisses the dialog.
 */
package app.core;

import android.view.View;

import com.belviza.tvlive2.R;

import java.io.File;

public class ClearUserChannelsClickListener implements View.OnClickListener {
    public final CustomChannelFragment host;
    public final CommonDialogFragment dialog;

    public ClearUserChannelsClickListener(CustomChannelFragment host, CommonDialogFragment dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.trackClick(v);

        CustomChannelManager cache = CustomChannelManager.getInstance(host.context);

        File cacheFile = cache.getDataFile();
        // Each delete is guarded by exists and isFile, so a missing path or a directory at that
        // path is left alone.
        if (cacheFile.exists() && cacheFile.isFile()) {
            cacheFile.delete();
        }
        // A failure while locating or deleting the import file is swallowed, so the legacy file
        // and the storage directory are still cleaned.
        try {
            File importFile = Utils.getUserDefinedImportChannelFile(cache.appContext);
            if (importFile.exists() && importFile.isFile()) {
                importFile.delete();
            }
        } catch (Exception ignored) {
        }

        File legacyFile = new File(StringUtils.getLegacyDir(cache.appContext, "channel"), "userDefinedChannelList");
        if (legacyFile.exists() && legacyFile.isFile()) {
            legacyFile.delete();
        }

        File channelDir = StringUtils.getStorageDir(cache.appContext, "channel");
        if (channelDir != null && channelDir.exists()) {
            File[] files = channelDir.listFiles();
            // listFiles can return null, for example on an I/O error, which is why it is checked;
            // only plain files are deleted, and subdirectories stay.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    }
                }
            }
        }

        // Cached groups are dropped after all files are gone, so the reload that follows reads
        // from storage with no user channels left.
        cache.groupsByKey = null;
        cache.reloadChannels();
        // The category is refreshed before the broadcast, so receivers of the broadcast see the
        // emptied category.
        LiveChannelManager.instance.updateUserDefineCategory();
        LiveChannelManager.sendUpdateBroadcast(cache.appContext);

        ToastUtils.showToast(host.context, host.context.getString(R.string.toast_clean_all_user_defined_channel), R.drawable.ic_positive);
        // Both share codes are set to empty strings, not removed, and each edit is applied on its
        // own.
        CustomConfig.getInstance(host.context).prefs.editor.putString("my_share_code", "").apply();
        CustomConfig.getInstance(host.context).prefs.editor.putString("set_share_code", "").apply();

        // Playback restarts if the player is not playing.
        BaseLiveController controller = host.getController();
        if (controller != null && !controller.isPlaying()) {
            controller.replayChannel();
        }
        // The dialog closes only after the cleanup, the toast and the replay check have run.
        dialog.dismiss();
    }
}
