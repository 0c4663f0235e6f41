package com.belviza.tvlive2.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.LogConfig;

public class SilentInstallFail extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogConfig.info("SilentInstallFail","Silent install fail");
        // The apk directory and all three update-file keys are cleared together, so the store
        // never describes a file that was deleted.
        FileUtils.deleteFile(FileUtils.getDir(context, "apk"));
        PreferenceStore updateStore = new PreferenceStore(context,"UPDATE_APP_FILE");
        updateStore.remove("last_file_name");
        updateStore.remove("file_size");
        updateStore.remove("is_downloaded");

	}
}
