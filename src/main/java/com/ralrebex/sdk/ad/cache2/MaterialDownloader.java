/*
 * Downloads an ad material file and, optionally, its cover image into the ad resource directory,
 * then reports one overall result to a MaterialDownloadListener. start runs the material download
 * first. onDownloadEnd starts the cover download only after the material file exists and matches
 * its MD5. With no material task the cover runs alone, and with neither task the result is success
 * at once. Each Downloader calls back onDownloadInit, where zero size or low free space cancels
 * it, and then onDownloadEnd or onDownloadError; any failure ends the whole download as failed.
 */
package com.ralrebex.sdk.ad.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.util.Md5Util;

import java.io.File;

import app.core.StringUtils;

/**
 * 1、需要适配两个image
 * 2、需要下载两个文件，两个文件都成功才是整体成功
 * 3、任何一个文件失败就是整体失败
 *  
 *  缺陷：两个url不能相同
 */

public class MaterialDownloader implements Downloader.DownloadListener2{
    private static final String TAG = "c";
    protected AdMaterial adItem;
    protected boolean started;
    /**
     * Set once a result has been reported, whether success or failure, and never reset.
     */
    protected boolean finished;
    private Downloader materialTask = null;
    private Downloader coverTask = null;
    private MaterialDownloadListener listener;

    /**
     * Copied from adItem.url; it identifies this downloader in equals and in listener callbacks,
     * and marks material downloads in onDownloadEnd.
     */
    private String originalUrl = "";
    private Context context;

    public MaterialDownloader(Context context, AdMaterial adItem, MaterialDownloadListener listener) {
    	
    	LogUtil.warn(TAG,"NEW DOWNLOAD");

        if (listener == null)
        {
            throw new NullPointerException("listener不能为空");
        }
        this.context = context;
        this.listener = listener;
        this.adItem = adItem;
        originalUrl = adItem.url;
        String workDirectory = StorageUtils.getAdResourceDir(context);
        
        // A material task is made only when the item has an MD5. The file is named by that MD5
        // plus the URL's extension, e.g. md5 "ab12" and url ".../v.mp4" give "ab12.mp4", the name
        // checkLocalFile later looks for.
        if (!FileUtil.isEmpty(adItem.md5)) {
            
            LogUtil.warn(TAG,"download material");
            
            materialTask = new Downloader(workDirectory,adItem.md5 + StorageUtils.getFileExtension(adItem.url),
                    adItem.url, context);
            materialTask.setListener(this);
        }
        
        // A cover task needs both a cover URL and a cover MD5.
        if(!TextUtils.isEmpty(adItem.coverUrl) && !FileUtil.isEmpty(adItem.coverMd5)){
        	
        	LogUtil.warn(TAG,"download cover");
        	
        	coverTask = new Downloader(workDirectory, adItem.coverMd5 + StorageUtils.getFileExtension(adItem.coverUrl),
        			adItem.coverUrl, context);
        	coverTask.setListener(this);
        }
    }

    /**
     * 标记下载任务已经结束，不管下载结果是成功还是失败
     */
    private void markFinished() {
        finished = true;
    }

    /**
     * 判断下载任务是否执行完成
     *
     * @return true 执行完成
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 判断下载任务是否已经开始
     *
     * @return true 任务已经开始
     */
    public boolean isStarted() {
        return started;
    }

    public MaterialDownloadListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }
    
    public String getOriginalUrl() {
		return originalUrl;
	}

    /**
     * Two downloaders are equal when their material URLs match, whatever their covers.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MaterialDownloader)) {
            return false;
        }
        MaterialDownloader other = (MaterialDownloader) o;
        return originalUrl.equals(other.originalUrl);
    }

	/**
     * 开始子下载任务，例如先下载主url,再下载封面
     */

    public void start() {
        // Repeat calls do nothing, so subtasks are started from here at most once.
        if (started) {
            return;
        }
        started = true;

        LogUtil.warn(TAG,"original url ["+originalUrl+"] start");
        
        if(materialTask != null)
        {
        	materialTask.start();	
        }else if(coverTask != null)
        {
        	coverTask.start();
        }else {
			// Having nothing to download counts as success and is reported synchronously inside
			// start.
			notifyResult(true, null);
		}

        
    }

    /**
     * Cancels whichever subtasks exist; it neither reports a result nor marks the downloader
     * finished.
     */
    public void cancel() {

        if (null != materialTask) {
            materialTask.cancel();
        }
        
        if (null != coverTask) {
            coverTask.cancel();
        }
    }

    public void setListener(MaterialDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(Downloader task, String url, int totalBytes) {
        LogUtil.warn(TAG,"downloadStart: " + url + " ,    " + totalBytes);
    }

    @Override
    public void onDownloadProgress(Downloader task, String url, int downloadProgress) {

    }

    @Override
    public void onDownloadError(Downloader task, String url, String filePath, Exception exception) {
    	LogUtil.warn(TAG,"downloadError");
        // A failure of either subtask fails the whole download.
        notifyResult(false, exception);
    }


    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Marks finished before calling the listener, so isFinished is already true inside onSuccess
     * or onFailure.
     */
    private void notifyResult(boolean success, Exception e) {
        markFinished();

        if (success) {
            listener.onSuccess(originalUrl);
        } else {
            listener.onFailure(originalUrl, e);
        }
    }


    /**
     * 触发一次下载，如果文件大小为0或存储空间不足，就会直接在这里取消
     *
     * @param totalBytes 文件总大小
     */
    @Override
    public void onDownloadInit(Downloader task, String url, int totalBytes) {
    	LogUtil.warn(TAG,"downloadInit: " + url + ", " + totalBytes);

        // A zero or negative size cancels the task and fails the whole download.
        if (totalBytes <= 0)
        {
            task.cancel();
            notifyResult(false, new Exception("文件大小为0"));
            return;
        }

        LogUtil.warn(TAG,"storageAvailableSize = " + StorageUtils.getAvailableStorageBytes(context));
        LogUtil.warn(TAG,"storageSize = " + StorageUtils.getTotalStorageBytes(context));

        // 预留100M的空间给其他广告使用
        if (totalBytes + StorageUtils.RESERVED_SIZE >= StorageUtils.getAvailableStorageBytes(context)) {
            task.cancel();
            notifyResult(false, new Exception("存储容量不足"));
            return;
        }

        // Only here does the task continue past initialization.
        task.proceed();
    }

    /**
     * 下载结束之后，会进入这里
     */
    @Override
    public void onDownloadEnd(Downloader task, String url) {
    	LogUtil.warn(TAG,"downloadEnd url : "+url);
    	
        // The ended URL tells which subtask finished: the material URL, and anything else is taken
        // as the cover.
        if (url.equals(originalUrl))
        {
        	boolean result = checkLocalFile(false);
        	
        	if(!result){
        		notifyResult(false, new Exception("material下载失败"));
        	}else{
        		if(coverTask != null){
                	// The cover starts only after the material has been verified.
                	coverTask.start();
                }else{
                	notifyResult(true, null);
                }
        	}
        }
        else
        {
        	boolean result = checkLocalFile(true);

        	if(!result){
        		notifyResult(false, new Exception("cover下载失败"));
        	}else {
        		notifyResult(true, null);
        	}
        
        }
    }
    
    /*
     * 检查下载好的文件是否存在，md5码是否正确
     * coverFlag 是否是封面缓存
     */
	private boolean checkLocalFile(boolean coverFlag) {
		// check if the file exists locally
		String material_url = "";
		String material_md5 = "";

		material_url = adItem.url;
		material_md5 = adItem.md5;

		if (coverFlag) {
			material_url = adItem.coverUrl;
			material_md5 = adItem.coverMd5;
		}

		// Rebuilds the path the Downloader was given: the ad resource directory, a separator, then
		// MD5 plus extension.
		String workDir = StorageUtils.getAdResourceDir(AdApi.getInstance()
				.getApplicationContext());
		final String filePath = StringUtils.join(
				new StringBuilder().append(workDir), File.separator,
				StringUtils.newBuilder(
						material_md5 + StorageUtils.getFileExtension(material_url))
						.toString());

		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		
		String md5 = Md5Util.fileMd5(file.getAbsolutePath());
		LogUtil.info(TAG, "FILE MD5 = " + md5 + ", md5 = " + material_md5);
		
		// The expected MD5 is compared case-insensitively with the MD5 computed from the file's
		// contents.
		return material_md5.equalsIgnoreCase(md5);
	}
}
