/*
 * Cleans up downloaded APK files in the background and reports how much space that freed for the
 * first given download. It measures free external storage first. It then deletes files older than
 * seven days from the records DownloadQuery merges from two DAO sources, cancelling their tasks.
 * Next it deletes APK task files that are either that old or already installed at the same or a
 * newer version. Free space is measured again, the download may be paused depending on its group's
 * pause count, and a stored install event is reported with the before and freed figures.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Always returns null, and only the first DownloadInfo argument is used.
 */
public class DownloadCleanupTask extends AsyncTask<DownloadInfo, Void, String> {
    @Override
    public String doInBackground(DownloadInfo... downloadInfos) {
        long j = 0;
        if (downloadInfos == null || downloadInfos.length < 1) {
            return null;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        long j2 = 0L;
        try {
            // If measuring fails this stays 0, so the freed figure then equals the whole free
            // space after cleanup.
            j2 = FileSizeUtils.getAvailableSize(externalStorageDirectory.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadInfo downloadInfo = downloadInfos[0];
        AdExpConfig.ensureLoaded();
        AppDataStore instance = AppDataStore.getInstance();
        Context context = AdExpConfig.appContext;
        if (instance == null) {
            throw null;
        }
        CoreFacade instance2 = CoreFacade.getInstance(context);
        if (instance2 == null) {
            throw null;
        }
        DownloadQuery instance3 = DownloadQuery.getInstance();
        if (instance3 == null) {
            throw null;
        }
        SparseArray<DownloadInfo> sparseArray = new SparseArray<>();
        DownloadDao service = ServiceProxy.getService(false);
        List queryByUrl = service != null ? service.queryByUrl("application/vnd.android.package-archive") : null;
        DownloadDao service2 = ServiceProxy.getService(true);
        // Merges the APK records from both DAO sources, either of which may be absent, into one
        // list.
        List<DownloadInfo> findInfos = instance3.findInfos(queryByUrl, service2 != null ? service2.queryByUrl("application/vnd.android.package-archive") : null, sparseArray);
        if (findInfos.size() > 0) {
            for (int i = 0; i < findInfos.size(); i++) {
                DownloadInfo downloadInfo2 = findInfos.get(i);
                File file = new File(downloadInfo2.getSaveDir(), downloadInfo2.getFileName());
                long lastModified = file.lastModified();
                // 604800000 ms is seven days. For example, a file last changed eight days ago is
                // deleted and its task cancelled.
                if (file.isFile() && file.exists() && System.currentTimeMillis() - lastModified >= 604800000L) {
                    deleteFile(file);
                    CoreFacade.getInstance(AdExpConfig.appContext).cancelTask(downloadInfo2.getId());
                }
            }
        }
        List<DownloadInfo> findTasks = CoreFacade.getInstance(AdExpConfig.appContext).findTasks("application/vnd.android.package-archive");
        if (findTasks != null && !findTasks.isEmpty()) {
            for (int i2 = 0; i2 < findTasks.size(); i2++) {
                DownloadInfo downloadInfo3 = findTasks.get(i2);
                if (downloadInfo3 != null) {
                    String str = downloadInfo3.saveDir + File.separator + downloadInfo3.fileName;
                    File file2 = new File(str);
                    if (file2.exists()) {
                        boolean z = false;
                        boolean z2 = System.currentTimeMillis() - file2.lastModified() >= 604800000L;
                        Context context2 = AdExpConfig.appContext;
                        // Files younger than seven days are still removed if their package is
                        // already installed at an equal or higher versionCode. For example,
                        // archive version 10 with version 12 installed is deleted, while version 9
                        // installed or no install keeps the file.
                        if (!z2 && context2 != null && str != null && !TextUtils.isEmpty(str)) {
                            PackageInfo packageInfo = null;
                            try {
                                File file3 = new File(str);
                                if (file3.exists()) {
                                    PackageInfo packageArchiveInfo = context2.getPackageManager().getPackageArchiveInfo(file3.getAbsolutePath(), 0);
                                    if (packageArchiveInfo != null) {
                                        String str2 = packageArchiveInfo.packageName;
                                        int i3 = packageArchiveInfo.versionCode;
                                        try {
                                            packageInfo = context2.getPackageManager().getPackageInfo(str2, 0);
                                        } catch (PackageManager.NameNotFoundException unused) {
                                        }
                                        z = packageInfo != null && i3 <= packageInfo.versionCode;
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        if (z2 || z) {
                            deleteFile(file2);
                        }
                    }
                }
            }
        }
        long j3 = 0;
        try {
            j3 = FileSizeUtils.getAvailableSize(externalStorageDirectory.toString());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Space freed by the cleanup. It can be negative if other writes happened in between.
        long j4 = j3 - j2;
        // Pausing happens only when free space now exceeds the download's minimum and its group
        // has been paused at most twice. Each pause adds one, so a group is paused at most three
        // times (at counts 0, 1 and 2). With a null counts map no pause happens here.
        if (j3 > downloadInfo.minFreeSpace) {
            ShowCounter instance4 = ShowCounter.getInstance();
            String str3 = downloadInfo.groupName;
            boolean z3 = false;
            if (instance4.counts != null && !TextUtils.isEmpty(str3)) {
                if (instance4.counts.containsKey(str3)) {
                    j = instance4.counts.get(str3).intValue();
                }
                if (j <= 2) {
                    z3 = true;
                }
            }
            if (z3) {
                CoreFacade.getInstance(AdExpConfig.appContext).pauseTask(downloadInfo.getId());
                ShowCounter instance5 = ShowCounter.getInstance();
                String str4 = downloadInfo.groupName;
                if (instance5 == null) {
                    throw null;
                }
                if (!TextUtils.isEmpty(str4)) {
                    if (instance5.counts == null) {
                        instance5.counts = new HashMap();
                    }
                    long j5 = (instance5.counts.containsKey(str4) ? instance5.counts.get(str4).intValue() : 0) + 1;
                    instance5.counts.put(str4, Integer.valueOf((int) j5));
                }
            }
        }
        // A stored install event is reported only for a positive task key. It is read as JSON from
        // "sp_ad_download_event" and extended with the before and freed space figures. A missing
        // entry sends nothing, and any parse or report failure is only printed.
        long taskKey = StringUtils2.getTaskKey(downloadInfo);
        if (taskKey > 0) {
            CleanupReporter instance6 = CleanupReporter.getInstance();
            if (instance6 == null) {
                throw null;
            }
            try {
                String string = AdExpConfig.appContext.getSharedPreferences("sp_ad_download_event", 0).getString(String.valueOf(taskKey), "");
                if (!TextUtils.isEmpty(string)) {
                    AdInstalledEvent fromJson = AdInstalledEvent.fromJson(new JSONObject(string));
                    if (fromJson != null) {
                        JSONObject json = AdInstalledEvent.toJson(fromJson);
                        json.putOpt("room_before_clean_up", Long.valueOf(j2));
                        json.putOpt("room_to_clean_up", Long.valueOf(j4));
                        instance6.report(fromJson, downloadInfo, json);
                        StringUtils2.reportEvent("download_tool", "cleanup", fromJson.trackName, taskKey, fromJson.adId, fromJson.pageName, json, 2);
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Truncates the file to the single byte "1" before deleting it, so its content is gone even if
     * delete fails. Exceptions are printed and the delete still runs, while an Error closes the
     * stream and is rethrown without deleting. The result of delete is not checked.
     */
    public final void deleteFile(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write("1".getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Error error) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            throw error;
        }
        file.delete();
    }

    /**
     * Adds no work after the background step.
     */
    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);
    }
}
