/*
 * Handles the broadcast for a successful silent install with the same cleanup as the failure
 * receiver: it logs, deletes the "apk" directory and clears the three download keys in
 * "UPDATE_APP_FILE".
 */
package com.belviza.tvlive2.common.utils;

import com.belviza.base.util.FileUtils;

import com.belviza.base.util.PrefStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;

public class SilentInstallSuccess extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("SilentInstallSuccess","Silent install success");
        FileUtils.deleteFile(FileUtils.getDir(context, "apk"));
        PrefStore updateStore = new PrefStore(context,"UPDATE_APP_FILE");
        updateStore.remove("last_file_name");
        updateStore.remove("file_size");
        updateStore.remove("is_downloaded");
        // The activity from InstallIntents is started after the cleanup, and only when
        // InstallUtils reports that installs are not allowed.
        if(!InstallUtils.isInstallAllowed(context)){
            context.startActivity(InstallIntents.getInstallIntent(context));
        }

    }
}
