/*
 * Queues ad material downloads keyed by URL and runs them one at a time from the head of a list.
 * addDownloadTask either attaches a callback to an existing task with the same URL or appends a
 * new MaterialDownloader whose listener sends the result to every callback stored for that URL and
 * then advances the queue. Nothing runs until startDownloading is called. After that, each
 * finished head is removed and the next one is started unless stopDownload is set. getInstance
 * shares one lazily created manager, but the public constructors build separate ones.
 */
package com.ralrebex.sdk.ad.cache2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {

    public static final String TAG = DownloadManager2.class.getSimpleName();
    /**
     * Index 0 is the only task that startDownloading and removeHeadAndStartNext ever start. The
     * list is changed both by addDownloadTask and by downloader listener callbacks.
     */
    public ArrayList<MaterialDownloader> downloadArrayList = null;
    /**
     * 为了避免同一个任务的回调其它的任务的回调产生影响，需要将同一个任务维护成一个list
     * 同一个任务中的list中可以有多个回调
     * */
    public ConcurrentHashMap<String, ArrayList<DownloadCallback>> callbackMap;
    public Context context;
    /**
     * When true, startDownloading does nothing and removeHeadAndStartNext drops the finished head
     * without starting the next one; it does not cancel a download already running.
     */
    public boolean stopDownload;

    /**
     * Leaves the list and map null; getInstance assigns them right after calling this.
     */
    public DownloadManager2() {

    }

    /**
     * Creates the ad resource directory up front so downloaders have a place to write.
     */
    public DownloadManager2(Context context) {
        this.context = context;
        downloadArrayList =  new ArrayList<MaterialDownloader>();
        callbackMap = new ConcurrentHashMap<>();
        if (!new File(StorageUtils.getAdResourceDir(context)).exists()) {
            new File(StorageUtils.getAdResourceDir(context)).mkdirs();
        }

        Log.w(TAG, "DownloadCommonUtils.getStoragePath(context) = " + StorageUtils.getAdResourceDir(context));
    }

    public void setStopDownload(boolean stopDownload) {
        this.stopDownload = stopDownload;
    }

    /**
     * The context from the first getInstance call is kept; contexts passed in later calls are
     * ignored.
     */
    public static volatile DownloadManager2 instance = null;

    public static DownloadManager2 getInstance(Context context) {
        if (null == instance) {
            synchronized (DownloadManager2.class) {
                if (null == instance) {
                    instance = new DownloadManager2();
                    instance.context = context;
                    instance.downloadArrayList = new ArrayList<MaterialDownloader>();
                    instance.callbackMap = new ConcurrentHashMap<>();
                    LogUtil.warn(TAG,"manager hashCode = "+instance.hashCode());
                    if (!new File(StorageUtils.getAdResourceDir(context)).exists())
                        new File(StorageUtils.getAdResourceDir(context)).mkdirs();
                }
            }
        }
        return instance;
    }

    /**
     * 将素材加入缓存列表
     */
    public void addDownloadTask(AdMaterial material, final DownloadCallback downloadCallback) {
        // The URL is both the duplicate key checked by findTask and the callbackMap key. An empty
        // URL fails at once with an empty string and nothing is queued.
        final String url = material.url;
        if(TextUtils.isEmpty(url)){
            if(null != downloadCallback){
                downloadCallback.onFailure("",new IllegalArgumentException("url is empty"));
            }
            return;
        }
        // For a duplicate URL the callback is added to that URL's list instead of queuing a second
        // downloader, so one download notifies every caller. If dispatchResult has already removed
        // the entry, a new list is created.
        MaterialDownloader task = this.findTask(url);
        if (null != task) {
            LogUtil.warn(TAG,"目标下载任务 = " + material.md5);
            ArrayList<DownloadCallback> callbacks = callbackMap.get(url);
            if(callbacks == null){
                callbacks = new ArrayList<>();
                callbacks.add(downloadCallback);
                callbackMap.put(url, callbacks);
            }else{
                callbacks.add(downloadCallback);
            }
            if (downloadArrayList.size() > 1) {
                LogUtil.warn(TAG,"目标下载任务已经存在");
            } else if (downloadArrayList.size() == 1) {
                LogUtil.warn(TAG,"目标下载任务已经存在，且任务栈中只有一条下载任务");
            }
            return;
        }

        ArrayList<DownloadCallback> callbacks = new ArrayList<>();
        callbacks.add(downloadCallback);
        // put replaces any list already stored for this URL.
        callbackMap.put(url, callbacks);
        Log.d(TAG,"新建下载任务");
        MaterialDownloader downloader = new MaterialDownloader(context, material, new MaterialDownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                LogUtil.info(TAG,"download success, url = " + filePath);
                // The listener passes the queued url rather than the reported path, so
                // dispatchResult compares the two.
                dispatchResult(url, true, filePath , null);
                removeHeadAndStartNext();
            }

            @Override
            public void onFailure(String failedUrl,Exception e) {
                LogUtil.warn(TAG,"download fail: " + failedUrl);
                LogUtil.warn(TAG,"download fail exception : "+e.toString());
                dispatchResult(url, false, failedUrl , e);
                removeHeadAndStartNext();
            }
        });
        // The task is only appended here; startDownloading must be called to begin it.
        downloadArrayList.add(downloader);

    }

    private void dispatchResult(String url, boolean isSuccess, String cachedFile, Exception e) {
        if (!url.equalsIgnoreCase(cachedFile)){
            return;
        }
        // remove means each list is delivered at most once; a later task for the same URL starts a
        // new list.
        ArrayList<DownloadCallback> callbacks = callbackMap.remove(url);
        if(callbacks != null && callbacks.size()>0){
            for(DownloadCallback cb:callbacks){
                if (isSuccess) {
                    cb.onSuccess();
                } else {
                    cb.onFailure(url, e);
                }
            }
        }
    }

    public void startDownloading() {
        if(stopDownload){
            LogUtil.info(TAG,"stopDownload IN START");
            return;
        }
        // Download 开始之前的安全检查
        if (!downloadArrayList.isEmpty()) {
            Log.d(TAG, StorageUtils.getCurrentTimeString() + ": start");
            MaterialDownloader downloader = downloadArrayList.get(0);
            // The isStarted check stops repeated calls from starting the head twice.
            if (downloader.isStarted()) {
                LogUtil.debug(TAG, "first download is running");
            } else {
                LogUtil.debug(TAG, "first download is not running");
                downloader.start();
            }
        }
    }

    /**
     * Called after any task reports a result. Index 0 is removed only if that downloader reports
     * finished, so a result from a task that is not the head leaves the queue unchanged.
     */
    private void removeHeadAndStartNext() {
        if (downloadArrayList.size() > 0) {
            MaterialDownloader downloader = downloadArrayList.get(0);
            if (downloader.isFinished()) {
                downloadArrayList.remove(0);
                LogUtil.info(TAG,"after remove, downloadArrayList size = " + downloadArrayList.size() + ", stopDownload = " + stopDownload);
                if (downloadArrayList.size() > 0 && !stopDownload) {
                    LogUtil.debug(TAG, "start next download");
                    downloadArrayList.get(0).start();
                } else {
                    LogUtil.debug(TAG, "start next download failed");
                }
            }
        }

    }

    /**
     * Downloaders are cancelled but stay in the list, and callbackMap is left as it is.
     */
    public void cancelAll() {
        if (!downloadArrayList.isEmpty()) {
            for (MaterialDownloader downloader : downloadArrayList) {
                downloader.cancel();
            }
        }
    }
    /**
     * Linear, case-sensitive match on getOriginalUrl that returns the first hit, or null when the
     * list is null or empty.
     */
    private MaterialDownloader findTask(String url){
        MaterialDownloader resp = null;
        if(downloadArrayList != null && !downloadArrayList.isEmpty()) {
            for (int i = 0; i < downloadArrayList.size(); i++) {
                MaterialDownloader downloader = downloadArrayList.get(i);
                if (downloader.getOriginalUrl().equals(url)) {
                    LogUtil.warn(TAG,"getTask() ::: 在downloadArrayList中找到已经存在的下载任务");
                    resp = downloader;
                    break;
                }
            }
        }else{
            LogUtil.warn(TAG,(downloadArrayList == null?"getTask() ::: downloadArrayList":"getTask() ::: downloadArrayList为空"));
            return null;
        }
        return resp;
    }

    /**
     * md5 is not used. ArrayList.remove drops only the first equal callback, so it will not be
     * notified when dispatchResult runs later.
     */
    public void removeCallback(String url, String md5 ,DownloadCallback downloadCallback) {

        ArrayList<DownloadCallback> callbacks = callbackMap.get(url);
        if(callbacks != null){
            callbacks.remove(downloadCallback);
        }

    }
}
