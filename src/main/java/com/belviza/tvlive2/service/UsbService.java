/*
 * Imports channel and server configuration from a USB drive whose mount path arrives as the
 * key_mounted_path extra. onStartCommand hands the path to a UsbMountTask on the shared
 * TaskExecutor. importChannelFile and importServerFile are visible within the package, and each
 * looks for its text file at the mount root or one directory below. A found file is then queued
 * either for a channel-file copy into app storage or for a server-config load. Both methods use
 * context, which onCreate sets, so they need the service to be created first.
 */
package com.belviza.tvlive2.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.NetworkUtils;
import com.belviza.base.util.TextFileUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.loader.ServerConfigLoader;
import com.belviza.tvlive2.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

public class UsbService extends BaseService {

    public static final String KEY_MOUNTED_PATH = "key_mounted_path";

    Handler handler;
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String mountPath = null;
        if (intent != null) {
            mountPath = intent.getStringExtra(KEY_MOUNTED_PATH);
        }
        // Starts without the extra skip the import, including starts with a null intent.
        if (!TextUtils.isEmpty(mountPath)) {
            onUsbMounted(mountPath);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void onUsbMounted(String mountPath) {
        TaskExecutor.getInstance().execute(new UsbMountTask(this, mountPath));
    }

    final void importChannelFile(String mountPath) {
        String channelFilePath = mountPath + File.separator + "channel.txt";
        File channelFile = new File(channelFilePath);
        if (!channelFile.exists()) {
            File mountDir = new File(mountPath);
            if (mountDir.isDirectory()) {
                // listFiles returns null when the directory cannot be read, hence the null check.
                // Only direct children are searched, and the first child in listing order that
                // holds channel.txt wins: if /mnt/usb/a and /mnt/usb/b both contain one and a is
                // listed first, a's file is used.
                File[] subFiles = mountDir.listFiles();
                if (subFiles != null && subFiles.length > 0) {
                    for (File subFile : subFiles) {
                        String tempPath = subFile.getAbsolutePath() + File.separator + "channel.txt";
                        File tempFile = new File(tempPath);
                        if (tempFile.exists()) {
                            channelFile = tempFile;
                            break;
                        }
                    }
                }
            }
        }
        if (!channelFile.exists()) {
            Logger.warn("UsbService", "can't find channel.txt in USB storage.");
            return;
        }
        File channelDirectory = FileUtils.getSubDir(context, "channel");
        // The destination is always user_defined_channel.data in the app's channel subdirectory,
        // whichever folder the source came from.
        File destFile = new File(channelDirectory, "user_defined_channel.data");
        TaskExecutor.getInstance().execute(new ChannelFileImportTask(context, channelFile, destFile));
    }

    final void importServerFile(String mountPath) {
        String filePath = mountPath + File.separator + "server.txt";
        File serverFile = new File(filePath);
        if (!serverFile.exists()) {
            File mountDir = new File(mountPath);
            if (mountDir.isDirectory()) {
                File[] subFiles = mountDir.listFiles();
                if (subFiles != null && subFiles.length > 0) {
                    // This loop does not stop at a match, so the last listed subdirectory that
                    // contains server.txt is the one used.
                    for (File subFile : subFiles) {
                        String tempPath = subFile.getAbsolutePath() + File.separator + "server.txt";
                        File tempFile = new File(tempPath);
                        if (tempFile.exists()) {
                            serverFile = tempFile;
                        }
                    }
                }
            }
        }

        if (!serverFile.exists()) {
            Logger.warn("UsbService", "can't find server.txt in USB storage.");
            return;
        }

        String serverFileContent = null;
        try {
            serverFileContent = TextFileUtils.readText(serverFile);
        } catch (IOException e) {
            Logger.error("UsbService", "", e);
        }

        // A read failure leaves the content null, so an unreadable file and an empty file both end
        // the import here without a toast.
        if (TextUtils.isEmpty(serverFileContent)) {
            return;
        }

        // The server config is loaded only when a network is available. Otherwise the user sees a
        // no-network toast and the file is dropped until the next mount start.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.toast_no_network, R.drawable.ic_negative, true);
            return;
        }
        TaskExecutor.getInstance().execute(
                new ServerConfigLoader(context, serverFileContent, null));
    }
}
