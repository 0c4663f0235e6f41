package app.core;

import android.content.Context;

import java.io.File;

/**
 * Downloads the APK of an update into the app's cache, through the download task manager; an APK
 * already there with the update's MD5 is not fetched again.
 */
public class UpdateChecker {

    public static void check(Context context, UpdateInfo info, DownloadCallback callback) {
        File apk = apkFile(context, info);
        DownloadTaskManager.getInstance(context).addTask(info.getUrl(), null, info.getFileMd5(),
                info.getFileSize(), apk.getAbsolutePath(), callback);
    }

    /**
     * Where the APK of this update version is kept.
     */
    public static File apkFile(Context context, UpdateInfo info) {
        return new File(StringUtils2.getDiskCacheDir(context, "update"), "update_" + info.getVersionCode() + ".apk");
    }

    /**
     * Whether the update's APK is downloaded already: the file is there and, when the update
     * names an MD5, matches it.
     */
    public static boolean isApkDownloaded(Context context, UpdateInfo info) {
        File apk = apkFile(context, info);
        if (!apk.isFile()) {
            return false;
        }
        return StringUtils2.isEmpty(info.getFileMd5()) || info.getFileMd5().equalsIgnoreCase(StringUtils2.fileMd5(apk));
    }
}
