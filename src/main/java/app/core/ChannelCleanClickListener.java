/*
 * Handles the click that wipes all user-defined channels. It deletes the custom channel data file,
 * a legacy import file and every plain file in the app's channel directory. It then reloads
 * channels, sends an update broadcast, shows a toast and clears two saved share codes. Deletion
 * results are not checked, so a file that fails to delete stays without notice.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.belviza.tvlive2.R;

import java.io.File;

public class ChannelCleanClickListener implements View.OnClickListener {

	public final CustomChannelFragment host;
	public final CommonDialogFragment refresher;

	public ChannelCleanClickListener(CustomChannelFragment host, CommonDialogFragment refresher) {
		this.host = host;
		this.refresher = refresher;
	}

	@Override
	public void onClick(View v) {
		CustomChannelManager manager = CustomChannelManager.getInstance(host.context);
		File changedChannelListFile = manager.getDataFile();
		if (changedChannelListFile.exists() && changedChannelListFile.isFile()) {
			changedChannelListFile.delete();
		}
		// Failures while locating or deleting the import file are swallowed, so the remaining
		// cleanup still runs.
		try {
			File oldChangedChannelListFile = UserDefinedUtils.getImportChannelFile(manager.appContext);
			if (oldChangedChannelListFile.exists() && oldChangedChannelListFile.isFile()) {
				oldChangedChannelListFile.delete();
			}
		} catch (Exception e) {
		}
		// 删除userDefinedChannelList文件
		File channelFolder = new File(StringUtils2.getDirPath(manager.appContext, "channel"),
				"userDefinedChannelList");
		if (channelFolder.exists() && channelFolder.isFile()) {
			channelFolder.delete();
		}
		File userChannelDir = StringUtils2.getDir(manager.appContext, "channel");
		if (userChannelDir != null && userChannelDir.exists()) {
			File[] changedChannelFiles = userChannelDir.listFiles();
			if (changedChannelFiles != null && changedChannelFiles.length > 0) {
				// Only plain files are removed; subdirectories and their contents stay.
				for (int i = 0; i < changedChannelFiles.length; i++) {
					if (changedChannelFiles[i].isFile()) {
						changedChannelFiles[i].delete();
					}
				}
			}
		}
		// groupsByKey is cleared before the reload, and the category update and broadcast follow
		// the reload.
		manager.groupsByKey = null;
		manager.reloadChannels();
		LiveChannelManager.instance.updateUserDefineCategory();
		LiveChannelManager.sendUpdateBroadcast(manager.appContext);
		Context context = host.context;
		ToastUtils.showToast(host.context,
				context.getString(R.string.toast_clean_all_user_defined_channel) , R.drawable.ic_positive);
		CustomConfig.getInstance(host.context).prefs.editor.putString("my_share_code", "").apply();
        CustomConfig.getInstance(host.context).prefs.editor.putString("set_share_code", "").apply();
		// Playback restarts when a controller is present and not playing.
		if (host.getController()!=null&&!host.getController().isPlaying()) {
			host.getController().replayChannel();
		}
		// The dialog is dismissed last, after all cleanup and notifications.
		refresher.dismiss();
	}
}
