package com.belviza.launcher.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.util.FileUtils;
import com.plugin.framework.d.Md5Utils;
import com.belviza.base.util.PrefStore;
import com.belviza.base.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载升级程序的服务
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    private final Handler messageHandler = new DownloadHandler(this);
    private volatile boolean finished;
    volatile int progress;
    private PrefStore downloadStore;
    private static boolean isDownloaded;
    private static String lastFileName;
    private String fileUrl;
    private String fileName;
    private String savePath;
    private String fileMd5;
    private static volatile long fileSize;// 下载文件大小
    volatile boolean isDownloading = false;
    private int lastProgress;
    private DownloadTask downloadTask;
    boolean startPending = false;
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    private void startDownload() {
        Logger.info(TAG, "startDownload");
        File subPathFile;

        boolean isReDowload = false;
        if (!StringUtils.isEmpty(lastFileName) && !lastFileName.equals(fileName) || StringUtils.isEmpty(lastFileName)) {
            isReDowload = true;
        }

        // 文件存储目录
        subPathFile = new File(this.savePath);
        if (!subPathFile.exists()) {
            subPathFile.mkdirs();// 创建文件夹
        }

        if (isReDowload) {
            FileUtils.clearDir(subPathFile);
            isDownloaded = false;
        }

        if (!isReDowload && isDownloading) {
            Logger.warn(TAG, "is Downloading return");
            return;
        }
        File saveFile = new File(subPathFile, this.fileName);
        long downloadSize = 0;
        if (saveFile.exists()) {
            downloadSize = saveFile.length();
        }
        if (!isReDowload && isDownloaded) {
            boolean isCorrect = isFileValid(saveFile, fileMd5, downloadSize);
            if (isCorrect) {
                Logger.info(TAG, "already download");
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = saveFile;
                this.messageHandler.sendMessage(msg);
                return;
            } else {
                Logger.warn(TAG, "md5 is fault");
                saveFile.delete();
            }
        }

        if (this.downloadTask != null) {
            Logger.info(TAG, "old Download stop");
            this.downloadTask.cancel(true);
        }
        this.downloadTask = new DownloadTask(this);
        this.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void doDownload(DownloadTask downloadTask) {
        long count = 0;
        File saveFile;
        File subPathFile;
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            // 文件存储目录
            subPathFile = new File(this.savePath);
            if (!subPathFile.exists()) {
                subPathFile.mkdirs();// 创建文件夹
            }

            saveFile = new File(subPathFile, this.fileName);
            if (saveFile.exists()) {
                count = saveFile.length();
            }
            URL url = new URL(this.fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);// 设置超时间为10秒
            conn.setReadTimeout(40000);// 设置读取超时
            conn.setRequestMethod("GET");
            if (count != 0) {
                String property = "bytes=" + count + "-";
                conn.setRequestProperty("Range", property);// 设置续传获取文件大小
            }
            if (count == 0) {
                fileSize = conn.getContentLength();// 文件大小
                downloadStore.put("file_size", fileSize);
                downloadStore.put("last_file_name", fileName);
                lastFileName = fileName;
                downloadStore.put("is_downloaded", false);
            }
            // 服务器不支持断点续传时从头写入
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && !supportsRange(conn)) {
                count = 0;
            }
            is = conn.getInputStream();
            raf = new RandomAccessFile(saveFile, "rwd");
            raf.seek(count);// 设置开始写文件的位置

            byte buf[] = new byte[1024 * 10];// 缓冲区
            int num = -1;// 读出的数据

            do {
                // 检测下载任务是否被取消
                if (downloadTask.isCancelled()) {
                    break;
                }
                num = is.read(buf);
                if (num > 0) {
                    count += num;
                }
                progress = fileSize > 0 ? (int) (((float) count / fileSize) * 100) : 0;

                Logger.debug(TAG, count + "/" + fileSize + " progress:" + progress);
                // 更新进度
                if (progress >= lastProgress + 1) {
                    lastProgress = progress;
                }
                if (num <= 0 && fileSize <= 0 && count > 0) {
                    // 服务器未返回文件大小时以实际读取长度为准
                    fileSize = count;
                    downloadStore.put("file_size", fileSize);
                    progress = 100;
                    num = 0;
                } else if (num <= 0) {
                    if (progress < 100) {
                        Logger.warn(TAG, "read num <= 0");
                        saveFile.delete();
                        messageHandler.sendEmptyMessage(0);
                    }
                    if (!downloadTask.isCancelled()) {
                        finished = true;
                    }
                    break;// 读取结束
                }
                raf.write(buf, 0, num);
                if (100 == progress) {
                    // 判断文件合法性和完整性
                    Message msg = Message.obtain();

                    if (isFileValid(saveFile, fileMd5, saveFile.length())) {
                        msg.what = 2;
                        msg.obj = saveFile;
                        downloadStore.put("is_downloaded", true);
                        messageHandler.sendMessage(msg);
                    } else {
                        Logger.warn(TAG, "md5 is fault");
                        saveFile.delete();
                        downloadStore.put("file_size", 0L);
                        downloadStore.put("last_file_name", "");
                        downloadStore.put("is_downloaded", false);
                        messageHandler.sendEmptyMessage(0);
                    }
                } else {
                    messageHandler.sendEmptyMessage(1);
                }
            } while (!finished);
        } catch (MalformedURLException e) {
            Logger.error(TAG, "", e);
            // 下载失败
            messageHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            // 下载失败
            Logger.error(TAG, "", e);
            messageHandler.sendEmptyMessage(0);
        } finally {
            Logger.info(TAG, "count:" + count + " mFileSize:" + fileSize);
            if (conn != null) {
                conn.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Logger.error(TAG, "", e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error(TAG, "", e);
                }
            }
        }
    }

    private boolean isFileValid(File saveFile, String fileMd5, long size) {
        if (!StringUtils.isEmpty(fileMd5)) {
            return Md5Utils.checkMd5(saveFile, fileMd5);
        } else {
            Logger.warn(TAG, "md5 is empty");
            if (size != fileSize) {
                Logger.warn(TAG, "file size is not equals");
                return false;
            }
        }
        return true;
    }

    // 检查服务器是否支持断点续传
    private boolean supportsRange(HttpURLConnection conn) {
        String field = conn.getHeaderField("Accept-Ranges");
        if (!TextUtils.isEmpty(field) && field.equalsIgnoreCase("bytes")) {
            Logger.info(TAG, "Accept-Ranges: bytes");
            return true;
        }
        Logger.info(TAG, "Accept-Ranges: none");
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "oncreate");
        downloadStore = new PrefStore(getApplicationContext(), "UPDATE_APP_FILE");
        IntentFilter netConnFilter = new IntentFilter();
        netConnFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, netConnFilter);
    }

    @Override
    public void onDestroy() {
        Logger.warn(TAG, "onDestroy");
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        if (intent != null && "com.belviza.download".equals(intent.getAction())) {
            this.fileUrl = intent.getStringExtra("FILE_URL");
            this.fileName = intent.getStringExtra("FILE_NAME");
            this.savePath = intent.getStringExtra("SAVE_FILE_PATH");
            this.fileMd5 = intent.getStringExtra("FILE_MD5");
            if (downloadStore.contains("is_downloaded")) {
                isDownloaded = downloadStore.get("is_downloaded", false);
            }
            if (downloadStore.contains("last_file_name")) {
                lastFileName = downloadStore.get("last_file_name");
            }
            if (downloadStore.contains("file_size")) {
                fileSize = downloadStore.get("file_size", 0l);
            }
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs the download off the main thread.
     */
    static class DownloadTask extends AsyncTask<Void, Void, Void> {
        private final DownloadService service;

        DownloadTask(DownloadService service) {
            this.service = service;
        }

        @Override
        protected Void doInBackground(Void... params) {
            service.isDownloading = true;
            service.finished = false;
            try {
                service.doDownload(this);
            } finally {
                if (service.downloadTask == this) {
                    service.isDownloading = false;
                }
            }
            return null;
        }
    }

    /**
     * Tells the update screen how the download goes: 0 failed, 1 progress, 2 done (obj the file).
     */
    static class DownloadHandler extends Handler {
        private final DownloadService service;

        DownloadHandler(DownloadService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 0:
                    intent = new Intent("com.belviza.download.fail");
                    break;
                case 1:
                    intent = new Intent("com.belviza.download.progress");
                    intent.putExtra("progress", service.progress);
                    break;
                default:
                    intent = new Intent("com.belviza.downloaded");
                    intent.putExtra("file_path", ((File) msg.obj).getAbsolutePath());
                    break;
            }
            intent.setPackage(service.getPackageName());
            service.sendBroadcast(intent);
        }
    }

    /**
     * Stops the download when the network goes and starts it again when it comes back.
     */
    static class ConnectivityReceiver extends BroadcastReceiver {
        private final DownloadService service;

        ConnectivityReceiver(DownloadService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (service.startPending) {
                    service.startPending = false;
                    service.startDownload();
                }
            } else if (service.isDownloading && service.downloadTask != null) {
                Logger.warn(TAG, "network lost, download paused");
                service.downloadTask.cancel(true);
                service.startPending = true;
            }
        }
    }
}
