/*
 * Keeps a local directory of downloaded ad material files in step with the server's material list,
 * and finds those files by md5. cacheMaterial starts a HandlerThread whose handler runs
 * startCache, which fetches the list, passes it to handleAdMaterials and schedules the next run
 * through startNextCache, so the loop repeats until release. siftAdMaterials deletes stale or
 * corrupt files and picks the materials still to fetch, and downloadMaterials queues them on
 * DownloadManager2. Files are named by their content md5 before the first dot, and ".tmp" marks
 * unfinished downloads. The static caching, cacheStopped, cacheThread and cacheHandler fields are
 * the state shared by start, loop and release.
 */
package com.ralrebex.sdk.ad.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.request.HttpClient2;
import com.ralrebex.sdk.ad.request.RequestAdTask;
import com.ralrebex.sdk.ad.cache2.DownloadCallback;
import com.ralrebex.sdk.ad.cache2.DownloadManager2;
import com.ralrebex.sdk.ad.cache2.FileUtil;
import com.ralrebex.sdk.ad.cache2.StorageUtils;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPosition2;
import com.ralrebex.sdk.ad.model.Advertisement;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.util.Md5Util;
import com.ralrebex.sdk.ad.util.RalrebexUtils;
import com.ralrebex.sdk.common.CommonAdApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.StringUtils;

public class AdMaterialCache {

    public static final String LOG_TAG = "c";

    /**
     * The only message the cache handler acts on; each one triggers one cache cycle.
     */
    public static final int MSG_START_CACHE = 1000;

    /**
     * Set by cacheMaterial and cleared by release; it keeps a second loop from starting while one
     * is running.
     */
    public static boolean caching;
    /**
     * Once true, startNextCache schedules nothing, so the loop ends after the cycle in progress.
     */
    public static boolean cacheStopped;
    /**
     * Created in cacheMaterial and set to null by release; checkInterrupted reads it, so it must
     * be non-null while a cycle runs.
     */
    public static HandlerThread cacheThread;
    public static Handler cacheHandler;

    /**
     * Returns the full path of the first finished file whose part before the first dot matches md5
     * ignoring case, or "" if none; for md5 "abc", "abc.mp4" matches, while "abc.mp4.tmp" and
     * "abcd.mp4" do not.
     */
    public static String getFilePath(String md5) {
        LogUtil.info(LOG_TAG, "getFilePath md5 = " + md5);
        String resourceDir = StorageUtils.getAdResourceDir(AdApi.getInstance().getApplicationContext());
        String fileName = "";
        // 第一个已下载完成且文件名以该md5开头的文件
        for (String name : FileUtil.listFileNames(resourceDir)) {
            if (name.split("\\.")[0].equalsIgnoreCase(md5) && !name.contains(".tmp")) {
                fileName = name;
                break;
            }
        }
        LogUtil.info(LOG_TAG, "getFilePath file name = " + fileName);
        LogUtil.info(LOG_TAG, StringUtils.concatBuilder("getFilePath file path = ", resourceDir).append(File.separator).append(fileName).toString());
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return StringUtils.join(StringUtils.builderOf(resourceDir), File.separator, fileName);
    }

    /**
     * Removes local files that are unfinished, are not named by any md5 or coverMd5 in materials,
     * or whose content md5 differs from their name, then returns the materials that still lack a
     * file. Example: materials A (md5 a) and B (md5 b, cover c), with files a.mp4 (content
     * matches), x.jpg and b.mp4.tmp: x.jpg and the .tmp file are deleted, downloadedMd5s is {a},
     * and the result is [B].
     */
    public static List<AdMaterial> siftAdMaterials(List<AdMaterial> materials) {

        String resourceDir = StorageUtils.getAdResourceDir(AdApi.getInstance().getApplicationContext());
        ArrayList<String> localFileNames = FileUtil.listFileNames(resourceDir);
        // With no files there is nothing to check or delete, so every material needs downloading.
        if (localFileNames.size() <= 0) {
            LogUtil.debug(LOG_TAG, "no local file");
            return new ArrayList<>(materials);
        }

        Set<String> validMd5s = new HashSet<>();
        for (AdMaterial material : materials) {
            if (!TextUtils.isEmpty(material.md5)) {
                validMd5s.add(material.md5);
            }
            if (!TextUtils.isEmpty(material.coverMd5)) {
                validMd5s.add(material.coverMd5);
            }
        }

        LogUtil.debug(LOG_TAG, "validMd5s = " + validMd5s);

        Set<String> needDeleteFileNames = new HashSet<>();
        // delete invalid file
        for (String fileName : localFileNames) {
            String md5InFileName = fileName.split("\\.")[0];
            boolean valid = !fileName.contains(".tmp");
            valid = valid && validMd5s.contains(md5InFileName);
            // The content md5 is computed only for files that pass the name checks, so a file is
            // kept only when its name, the wanted md5s and its content all agree.
            if (valid) {
                String filePath = StringUtils.builderOf(resourceDir).append(File.separator).append(fileName).toString();
                String md5 = Md5Util.fileMd5(filePath);
                valid = valid && md5InFileName.equalsIgnoreCase(md5);
            }

            // 不合法
            if (!valid) {
                needDeleteFileNames.add(fileName);
            }
        }

        LogUtil.debug(LOG_TAG, "needDeleteFileNames = " + needDeleteFileNames);

        if (needDeleteFileNames.size() > 0) {
            for (String deletedFileName : needDeleteFileNames) {
                String filePathDeleted = StringUtils.join(StringUtils.builderOf(resourceDir), File.separator, deletedFileName);
                boolean delete = FileUtil.deleteFile(filePathDeleted);
                LogUtil.debug(LOG_TAG, "deletedFileName = " + filePathDeleted + ", deleted = " + delete);
            }
            // Dropping the deleted names keeps them out of downloadedMd5s below.
            localFileNames.removeAll(needDeleteFileNames);
        }

        // get md5 of remaining files
        Set<String> downloadedMd5s = new HashSet<>();
        if (localFileNames.size() > 0) {
            for (String fileName : localFileNames) {
                downloadedMd5s.add(fileName.split("\\.")[0]);
            }
        }

        LogUtil.debug(LOG_TAG, "downloadedMd5s = " + downloadedMd5s);

        // Every file was deleted, so all materials are returned for download.
        if (downloadedMd5s.size() <= 0) {
            LogUtil.debug(LOG_TAG, " no downloaded file");
            return new ArrayList<>(materials);
        }

        List<AdMaterial> result = new ArrayList<>();
        // A material is returned when its md5 file or its coverMd5 file is missing; a material
        // with neither md5 nor coverMd5 set is skipped here, though both early exits return it.
        for (AdMaterial material : materials) {
            if (!TextUtils.isEmpty(material.md5) && !downloadedMd5s.contains(material.md5)) {
                result.add(material);
            } else if (!TextUtils.isEmpty(material.coverMd5) && !downloadedMd5s.contains(material.coverMd5)) {
                result.add(material);
            }
        }

        LogUtil.debug(LOG_TAG, "need download result = " + result);

        return result;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Called by the cache handler for each MSG_START_CACHE.
     */
    public static void startCacheTask() {
        startCache();
    }

    /**
     * Runs one cycle on the cache thread: posts the vendor and the splash position code, requires
     * code 0 and a non-empty "mas" array, builds an AdMaterial from each entry and hands them to
     * handleAdMaterials. Every path, including any thrown error, ends in startNextCache so the
     * loop keeps going; an interruption seen by checkInterrupted sets cacheStopped first, so that
     * call then schedules nothing.
     */
    public static void startCache() {
        try {
            checkInterrupted();
            LogUtil.debug(LOG_TAG, "start cache");
            String response = HttpClient2.post("https://tvsdk.example/api/tvsdk/prepare", RalrebexUtils.buildRequestParams(AdApi.getInstance().getVendor(), "" + AdPosition2.SPLASH_AD.getCode()));
            LogUtil.info(LOG_TAG, "response : " + response);


            if (TextUtils.isEmpty(response)) {
                LogUtil.info(LOG_TAG, "response is empty");
                startNextCache();
                return;
            }
            JSONObject object = new JSONObject(response);
            JSONArray jsonArray = object.optJSONArray("mas");

            if (object.optInt("code") != 0 || jsonArray == null || jsonArray.length() <= 0) {
                LogUtil.info(LOG_TAG, "code is not 0 or json array is empty");
                startNextCache();
                return;
            }

            List<AdMaterial> materials = new ArrayList<>();

            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                AdMaterial adMaterial = AdMaterial.fromJson(jsonArray.getJSONObject(i));
                materials.add(adMaterial);
            }
            // Checked again after the network call, so a release during the request ends the cycle
            // before any file is touched.
            checkInterrupted();
            handleAdMaterials(materials);

            startNextCache();
        } catch (Throwable e) {
            e.printStackTrace();
            startNextCache();
        }
    }

    /**
     * Sets cacheStopped and throws InterruptedException once release has interrupted the cache
     * thread.
     */
    public static void checkInterrupted() throws InterruptedException {
        if (cacheThread.isInterrupted()) {
            cacheStopped = true;
            System.out.println("CacheThread已经结束");
            throw new InterruptedException();
        }
    }

    /**
     * Schedules the next MSG_START_CACHE after the effective interval, converted from minutes to
     * milliseconds; with the 30-minute floor that is at least 1,800,000 ms.
     */
    public static void startNextCache() {
        LogUtil.debug(LOG_TAG, StringUtils.builderOf("startNextCache, stop = ").append(cacheStopped).toString());
        if (cacheStopped) {
            return;
        }
        int cacheInterval = getEffectiveCacheInterval();
        LogUtil.debug(LOG_TAG, "start waiting, cacheInterval = " + cacheInterval);
        cacheHandler.sendEmptyMessageDelayed(MSG_START_CACHE, cacheInterval * 60 * 1000);
    }


    /**
     * Returns the configured interval in minutes, raised to at least 30: a configured 10 gives 30,
     * while 45 stays 45.
     */
    public static int getEffectiveCacheInterval() {
        final int MIN_CACHE_INTERVAL = 30;
        int cacheInterval = CommonAdApi.getInstance().getCacheInterval();
        cacheInterval = Math.max(cacheInterval, MIN_CACHE_INTERVAL);

        return cacheInterval;
    }

    /**
     * 获取本地已缓存的MD5
     */
    public static String getCachedMd5s() {
        // Joins the part before the first dot of every finished file name with commas: files
        // a.mp4, b.jpg and c.mp4.tmp give "a,b", and an empty directory gives "".
        StringBuilder md5s = new StringBuilder();
        ArrayList<String> fileNames = FileUtil.listFileNames(StorageUtils.getAdResourceDir(AdApi.getInstance().getApplicationContext()));

        if (fileNames.size() == 0) {
            return md5s.toString();
        }

        LogUtil.info(LOG_TAG, StringUtils.builderOf("fileNames = ").append(fileNames.toString()).toString());

        for (String string : fileNames) {
            LogUtil.info(LOG_TAG, "string = " + string);
            if (!string.contains(".tmp")) {
                md5s.append(string.split("\\.")[0]);
                md5s.append(",");
            }
        }

        // Drops the comma the loop leaves at the end; skipped when only .tmp files exist, which
        // leaves "".
        if (md5s.length() > 0) {
            md5s.deleteCharAt(md5s.length() - 1);
        }
        LogUtil.info(LOG_TAG, "result = " + md5s);
        return md5s.toString();
    }

    /**
     * 播放第一个素材，并缓存其它
     */
    public static void cacheFirstMaterial(final Advertisement ad, final RequestAdTask.AdRequestListener listener) {
        //1. 播放第一个素材
        final AdMaterial firstMaterial = ad.materials.get(0);

        // ad.materials must hold at least one item. A video counts as present only when both its
        // md5 file and its cover file exist; other types need just the md5 file.
        boolean exists = firstMaterial.isVideo() ?
                FileUtil.fileExists(firstMaterial.md5) && FileUtil.fileExists(firstMaterial.coverMd5)
                : FileUtil.fileExists(firstMaterial.md5);

        LogUtil.debug(LOG_TAG, "first material exists = " + exists);

        // When the material is present, onAdReady runs at once on the calling thread; otherwise it
        // runs from the download callback, and a failed download goes to onError instead.
        if(exists) {
            // 播放广告
            listener.onAdReady(ad);
        } else {
            final DownloadManager2 downloadManager = DownloadManager2.getInstance(AdApi.getInstance().getApplicationContext());
            downloadManager.addDownloadTask(firstMaterial, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.info(getLogTag(), "onGetResourceSuccess");
                    // 播放广告
                    listener.onAdReady(ad);
                }

                @Override
                public void onFailure(String url, Exception e) {
                    LogUtil.info(getLogTag(), "onGetResourceFail");
                    listener.onError(e);
                }
            });

            downloadManager.startDownloading();
        }

        //2. 下载其它素材
        List<AdMaterial> other = new ArrayList<>(ad.materials);
        //去掉第一个
        other.remove(0);

        // The other materials are downloaded only when missing, and their callbacks only log, so
        // they never reach the listener.
        if (other.size() > 0) {
            List<AdMaterial> missing = new ArrayList<>();
            for (AdMaterial material : other) {
                boolean cached = material.isVideo() ?
                        FileUtil.fileExists(material.md5) && FileUtil.fileExists(material.coverMd5)
                        : FileUtil.fileExists(material.md5);
                if (!cached) {
                    missing.add(material);
                }
            }
            downloadMaterials(missing);
        }
    }

    /**
     * Downloads whatever siftAdMaterials reports as missing; a null, empty or fully cached list
     * starts no download.
     */
    public static void handleAdMaterials(List<AdMaterial> materials) {
        LogUtil.info(LOG_TAG, "handleAdMaterials");

        if (materials != null && materials.size() > 0) {
            LogUtil.info(LOG_TAG, "handleAdMaterials before siftAdMaterials");
            List<AdMaterial> result = siftAdMaterials(materials);
            if (result.size() <= 0) {
                LogUtil.info(LOG_TAG, "ALL MATERIALS HAS BEEN DOWNLOADED");
                return;
            }
            downloadMaterials(result);
        } else {
            LogUtil.debug(LOG_TAG, "materials is null");
        }
    }

    /**
     * Every material is queued first, and the manager is started once after the loop.
     */
    private static void downloadMaterials(List<AdMaterial> materials) {
        final DownloadManager2 downloadManager = DownloadManager2.getInstance(AdApi.getInstance().getApplicationContext());
        for (final AdMaterial material : materials) {
            downloadManager.addDownloadTask(material, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.info(getLogTag(), StringUtils.builderOf("onGetResourceSuccess, material = ").append(material).toString());
                }

                @Override
                public void onFailure(String url, Exception e) {
                    LogUtil.info(getLogTag(), "onGetResourceFail, url = " + url);
                }
            });
        }
        downloadManager.startDownloading();
    }

    /**
     * Starts the background loop at most once until release. The first cycle runs at once, and
     * later ones run after getEffectiveCacheInterval minutes.
     */
    public static void cacheMaterial() {
        LogUtil.info(LOG_TAG, StringUtils.builderOf("cacheMaterial, caching = ").append(caching).toString());
        if (caching) {
            return;
        }

        caching = true;

        // The handler is bound to the new thread's looper, so startCacheTask and its network and
        // file work run off the caller's thread.
        cacheThread = new HandlerThread("cache-material");
        cacheThread.start();
        // Reset before the first message is sent, so an earlier release does not suppress the new
        // loop.
        cacheStopped = false;
        cacheHandler = new Handler(cacheThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug(getLogTag(), StringUtils.builderOf("what = ").append(msg.what).toString());
                switch (msg.what) {
                    case MSG_START_CACHE:
                        startCacheTask();
                        break;
                }
            }
        };
        cacheHandler.sendEmptyMessage(MSG_START_CACHE);
    }

    /**
     * Stops downloads and the loop and clears caching so cacheMaterial can start again; does
     * nothing when no loop is running.
     */
    public static void release() {
        LogUtil.debug(LOG_TAG, StringUtils.builderOf("release, caching = ").append(caching).toString());
        if (!caching) {
            return;
        }
        DownloadManager2.getInstance(AdApi.getInstance().getApplicationContext()).setStopDownload(true);
        if (cacheThread != null && !cacheThread.isInterrupted()) {
            LogUtil.debug(LOG_TAG, "stop cacheThread");
            // Removing queued messages cancels a scheduled cycle; cacheStopped and the interrupt
            // stop a running cycle at its next checkInterrupted or reschedule.
            cacheHandler.removeCallbacksAndMessages(null);
            cacheStopped = true;
            cacheThread.interrupt();
            cacheThread.quit();
            cacheThread = null;
        }
        caching = false;
    }
}
