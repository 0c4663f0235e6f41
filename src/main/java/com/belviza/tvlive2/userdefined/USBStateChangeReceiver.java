/*
 * Handles a broadcast whose data URI path names a storage root. It looks for a channel.txt there,
 * then one directory level down, and hands the first match to a background task that imports it
 * into user_defined_channel.data in the app's channel directory. It does nothing unless
 * LiveVideoActivity is running and the intent carries data.
 */
package com.belviza.tvlive2.userdefined;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.belviza.base.task.TaskExecutor;
import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.FileUtils;
import com.belviza.tvlive2.service.ChannelFileImportTask;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.io.File;

public class USBStateChangeReceiver extends BroadcastReceiver {

    Context context;
    final Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isActivityRunning(context, LiveVideoActivity.class)) {
            return;
        }
        this.context = context;
        Uri uri = intent.getData();

        if (uri != null) {
            String path = uri.getPath() + File.separator + "channel.txt";
            File sourceFile = new File(path);
            if (!sourceFile.exists()) {
                File rootPath = new File(uri.getPath());
                if (rootPath.isDirectory()) {
                    // listFiles returns null when the directory can't be read, hence the null
                    // check.
                    File[] files = rootPath.listFiles();
                    if (files != null && files.length > 0) {
                        // Only direct children are searched, and the first match in listing order
                        // wins. For example, /usb/a/channel.txt is found, but /usb/a/b/channel.txt
                        // is not.
                        for (File temp : files) {
                            path = temp.getAbsolutePath() + File.separator + "channel.txt";
                            File channel = new File(path);
                            if (channel.exists()) {
                                sourceFile = new File(path);
                                break;
                            }
                        }
                    }
                }

            }
            // sourceFile still holds the root path unless a subdirectory match replaced it, so
            // this one check covers both misses.
            if (!sourceFile.exists()) {
                Logger.error("USBStateChangeReceiver", "can't find channel.txt in USB storage.");
                return;
            } else {
                File cacheFile = FileUtils.getDir(context, "channel");
                File saveFile = new File(cacheFile, "user_defined_channel.data");
                // The import runs on the executor, so onReceive returns without waiting for the
                // file copy.
                TaskExecutor.getInstance().execute(new ChannelFileImportTask(context, sourceFile, saveFile));
            }
        }
    }
}
