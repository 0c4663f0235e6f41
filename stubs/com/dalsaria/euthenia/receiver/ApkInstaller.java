// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. Installs a downloaded apk: when asked, and when a
// download it watches completes.
package com.dalsaria.euthenia.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.File;

public class ApkInstaller extends DataWatcher {
    private static final ApkInstaller instance = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return instance;
    }

    public void install(String path, String packageName) {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        if (context == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void notifyUpdate(DownloadEntry entry) {
        if (entry != null && entry.status == DownloadStatus.completed) {
            install(entry.filePath, entry.packName);
        }
    }
}
