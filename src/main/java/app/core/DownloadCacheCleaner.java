/*
 * Runs off the main thread to free storage taken by downloaded APK files, then may resume a
 * download and report how much space was freed. It measures free space on external storage and
 * deletes old package files, first from two merged download queries and then from the downloaded
 * list. It then measures free space again. It resumes the first passed download if the space now
 * exceeds its size and its retry count allows. Finally it sends a cleanup event built from the
 * stored download event JSON. Only the first DownloadInfo argument is used, and the task always
 * returns null.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 清理下载缓存
 */
public class DownloadCacheCleaner extends AsyncTask<DownloadInfo, Void, String> {
    @Override
    public String doInBackground(DownloadInfo... downloadInfos) {
        // With no argument, nothing is cleaned and no event is sent.
        if (downloadInfos == null || downloadInfos.length < 1) {
            return null;
        }

        File diskRoot = Environment.getExternalStorageDirectory();
        // Stays 0 if reading free space throws. The later difference then equals the whole
        // after-cleanup reading; for example, 500 after gives 500.
        long beforeClean = 0;
        try {
            beforeClean = StorageUtils.getFreeSpace(diskRoot.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownloadInfo downloadInfo = downloadInfos[0];

        DownloadManagerHolder.getInstance();
        DownloadManagerProvider.getInstance(AppContext.context);
        DownloadDbCache dbCache = DownloadDbCache.getInstance();
        SparseArray mergedInfos = new SparseArray();
        DownloadItemQuery mainQuery = DownloadServiceProvider.getService(false);
        // The MIME type selects Android package files. A missing service passes a null list to the
        // merge.
        List mainList = mainQuery != null ? mainQuery.queryByMimeType("application/vnd.android.package-archive") : null;
        DownloadItemQuery otherQuery = DownloadServiceProvider.getService(true);
        ArrayList<DownloadInfo> cleanInfoList = (ArrayList<DownloadInfo>) dbCache.mergeDownloadInfos(mainList,
                otherQuery != null ? otherQuery.queryByMimeType("application/vnd.android.package-archive") : null, mergedInfos);
        // First pass: each merged entry is checked. If its file is a regular existing file last
        // modified at least 604800000 ms ago (7 × 24 × 3600 × 1000, seven days), the file is
        // deleted and its download record is cleared by id.
        if (cleanInfoList.size() > 0) {
            for (int i = 0; i < cleanInfoList.size(); ++i) {
                DownloadInfo cleanInfo = cleanInfoList.get(i);
                File currentFile = new File(cleanInfo.getSavePath(), cleanInfo.getName());
                long lastModifyTime = currentFile.lastModified();
                if (currentFile.isFile() && currentFile.exists()
                        && System.currentTimeMillis() - lastModifyTime >= 604800000) {
                    deleteFile(currentFile);
                    DownloadManagerProvider.getInstance(AppContext.context).clearDownloadData(cleanInfo.getId());
                }
            }
        }

        // Second pass over completed APK downloads. Files seven days old or more are deleted.
        // Younger files are also deleted when the same package is already installed at an equal or
        // higher version code.
        ArrayList<DownloadInfo> donwloadedList = (ArrayList<DownloadInfo>) DownloadManagerProvider.getInstance(AppContext.context)
                .getDownloadedInfos("application/vnd.android.package-archive");
        if (!donwloadedList.isEmpty()) {
            for (int i = 0; i < donwloadedList.size(); ++i) {
                DownloadInfo downloadedInfo = donwloadedList.get(i);
                if (downloadedInfo == null) {
                    continue;
                }

                String path = downloadedInfo.savePath + File.separator + downloadedInfo.name;

                boolean shouldClean = false;
                File builtinFile = new File(path);
                if (builtinFile.exists()) {
                    // Example: a file modified eight days ago gives shouldClean true and skips the
                    // version check.
                    shouldClean = System.currentTimeMillis() - builtinFile.lastModified() >= 604800000;
                    if (!shouldClean) {
                        // 一周内的安装包：已安装同版本或更高版本时也清理
                        Context appContext = AppContext.context;
                        if (appContext != null && !TextUtils.isEmpty(path)) {
                            try {
                                File apkFile = new File(path);
                                if (apkFile.exists()) {
                                    PackageInfo archiveInfo = appContext.getPackageManager()
                                            .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                                    if (archiveInfo != null) {
                                        String packageName = archiveInfo.packageName;
                                        int versionCode = archiveInfo.versionCode;
                                        PackageInfo installedInfo = null;
                                        try {
                                            // A package that is not installed leaves installedInfo
                                            // null, so the file is kept.
                                            installedInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                        }
                                        // Example: an archive with versionCode 20 and an installed
                                        // 25 is cleaned. An archive with 30 and an installed 25 is
                                        // kept.
                                        shouldClean = installedInfo != null && versionCode <= installedInfo.versionCode;
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while reading the archive leaves shouldClean false,
                                // so the file stays.
                                e.printStackTrace();
                            }
                        }
                    }
                    if (shouldClean) {
                        deleteFile(builtinFile);
                    }
                }
            }
        }

        long afterClean = 0;
        try {
            afterClean = StorageUtils.getFreeSpace(diskRoot.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Difference of the two free-space readings, in the units StorageUtils.getFreeSpace
        // returns. For example, 1000 before and 1800 after gives 800.
        long freeMBToCleanUp = afterClean - beforeClean;

        // A resume happens only when three things hold: free space now exceeds the download's
        // total size, the retry map exists, and the key's count is at most 2. Counts 0, 1 and 2
        // allow it, giving at most three resumes per key.
        if (afterClean > downloadInfo.totalBytes) {
            FailCountStore countStore = FailCountStore.getInstance();
            String taskKey = downloadInfo.taskKey;
            if (countStore.counts != null && !TextUtils.isEmpty(taskKey)
                    && (countStore.counts.containsKey(taskKey) ? countStore.counts.get(taskKey).intValue() : 0) <= 2) {
                DownloadManagerProvider.getInstance(AppContext.context).resume(downloadInfo.getId());
                FailCountStore retryStore = FailCountStore.getInstance();
                String retryKey = downloadInfo.taskKey;
                if (!TextUtils.isEmpty(retryKey)) {
                    if (retryStore.counts == null) {
                        retryStore.counts = new HashMap<>();
                    }
                    // Increments the key's retry count after each resume. For example, an absent
                    // key becomes 1, and 2 becomes 3, which blocks the next resume.
                    int count = (retryStore.counts.containsKey(retryKey) ? retryStore.counts.get(retryKey).intValue() : 0) + 1;
                    retryStore.counts.put(retryKey, count);
                }
            }
        }

        // The event is sent only for a positive id. The id's string form keys the stored event
        // JSON in the "sp_ad_download_event" preferences.
        long downloadId = StringUtils.getDownloadId(downloadInfo);
        if (downloadId > 0) {
            DownloadEventStore eventStore = DownloadEventStore.getInstance();
            try {
                String idKey = String.valueOf(downloadId);
                String eventJson = AppContext.context.getSharedPreferences("sp_ad_download_event", 0).getString(idKey, "");
                if (!TextUtils.isEmpty(eventJson)) {
                    DownloadEventModel eventModel = DownloadEventModel.fromJson(new JSONObject(eventJson));
                    if (eventModel != null) {
                        JSONObject params = DownloadEventModel.toJson(eventModel);
                        // Adds the free space before cleanup and the amount freed to the
                        // parameters before the event store fills in the rest.
                        params.putOpt("room_before_clean_up", beforeClean);
                        params.putOpt("room_to_clean_up", freeMBToCleanUp);
                        eventStore.fillEventParams(eventModel, downloadInfo, params);
                        StringUtils.sendEvent("download_tool", "cleanup", eventModel.eventTag, downloadId,
                                eventModel.eventExtra, eventModel.eventValue, params, 2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Opens the file for writing, which truncates it, writes a single "1" byte and closes the
     * stream, then deletes the file. Write or close errors are only printed, and deletion is still
     * attempted.
     */
    public final void deleteFile(File cleanAPKFile) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cleanAPKFile);
            fos.write("1".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cleanAPKFile.delete();
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
