/*
 * Handles the broadcast for a failed silent install. It logs the failure, deletes the "apk"
 * directory and removes the three download-tracking keys from the "UPDATE_APP_FILE" store, so the
 * next update check finds no stored download.
 */
package com.belviza.tvlive2.common.utils;

import com.belviza.base.util.FileUtils;

import com.belviza.base.util.PrefStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;

public class SilentInstallFail extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("SilentInstallFail","Silent install fail");
        FileUtils.deleteFile(FileUtils.getDir(context, "apk"));
        PrefStore updateStore = new PrefStore(context,"UPDATE_APP_FILE");
        updateStore.remove("last_file_name");
        updateStore.remove("file_size");
        updateStore.remove("is_downloaded");

	}
}
