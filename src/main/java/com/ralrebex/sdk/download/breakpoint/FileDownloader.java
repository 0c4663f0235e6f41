package com.ralrebex.sdk.download.breakpoint;

import com.ralrebex.sdk.ad.util.HttpConnector;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.kyapi.util.FileUtils;
import com.ralrebex.sdk.kyapi.util.Md5Utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单个文件下载器
 */
public class FileDownloader {
    public static final int CONNECT_TIMEOUT_MS = 10000;
    public static final String HTTP_GET = "GET";
    public static final int HTTP_OK = 200;
    public static final String LOG_TAG = "FileDownloader";
    public static final int BUFFER_SIZE = 8192;

    public DownloadTask2 task;

    public FileDownloader(DownloadTask2 task) {
        this.task = task;
    }

    /**
     * 删除下载的目标文件
     */
    private void deleteDestFile() {
        LogUtil.debug(LOG_TAG, "deleteDesFile");
        FileUtils.deleteFile(new File(getDestPath()));
    }

    /**
     * 下载文件
     *
     * @return true下载成功, false下载失败
     */
    public boolean download() {
        final String saveDir = task.saveDir;
        final String fileName = task.fileName;
        try {
            LogUtil.debug(LOG_TAG, "prepare to download: " + task.url);

            final boolean downloadSuccess = downloadWithMd5Check(task.fileName, task.url, task.md5, getDestPath());
            if (downloadSuccess) {
                LogUtil.debug(LOG_TAG, "HttpHelper.downloadFile ad sdk OK!");
                final File file = new File(saveDir, fileName);
                if (checkMd5(file.getAbsolutePath(), task.md5)) {
                    // check success
                    return true;
                } else {
                    LogUtil.debug(LOG_TAG, "check md5 fail");
                    // 删除下载的文件
                    FileUtils.deleteFile(file);
                    return false;
                }
            } else {
                LogUtil.debug(LOG_TAG, "HttpHelper.downloadFile fail! url =  " + task.url);
                return false;
            }

        } catch (Exception e) {
            LogUtil.printException(e);
            return false;
        }
    }

    public String getDestPath() {
        final String saveDir = task.saveDir;
        final String fileName = task.fileName;
        return new File(saveDir, fileName).getAbsolutePath();
    }

    /**
     * 断点下载文件，保存的md5与此次不一致时从头下载
     *
     * @param fileName 保存的文件名，不包含路径
     * @param url      下载链接
     * @param md5      服务端计算的md5值
     * @return true 下载完成， false 下载未完成
     */
    private boolean downloadWithMd5Check(String fileName, String url, String md5, String destPath) {
        final BreakPointStore store = new BreakPointStore();
        // 获取存储的md5数据
        final String storeMd5 = store.getMd5(fileName);
        // 开始位置
        long startPos = store.getStartPos(fileName);

        //判断断点保存的md5是否与此时一致  若不一致则删除目标文件
        if (!storeMd5.equals(md5)) {
            //md5校验不正确，则删除目标文件
            LogUtil.debug(LOG_TAG, "storeMd5: " + storeMd5);
            LogUtil.debug(LOG_TAG, "md5: " + md5);
            deleteDestFile();
            store.saveProgress(fileName, md5, 0);

            // 重头开始下载
            startPos = 0;
        }

        // 执行断点下载, 读取下载文件的开始位置和结束位置
        long[] result = downloadFromOffset(url, destPath, startPos, task.timeoutMs);

        LogUtil.debug(LOG_TAG, "result: " + result[0] + ";  " + result[1]);

        boolean downloadFinish = false;
        if (result[0] == 1) {
            downloadFinish = true;
        }
        // 结束位置
        long pos = result[1];

        // 保存断点
        if (downloadFinish) {
            store.saveProgress(fileName, "", 0);
        } else {
            store.saveProgress(fileName, md5, pos);
        }

        return downloadFinish;
    }

    /**
     * 设置断点下载，也就是根据断点设置下载文件的位置，并返回下载成功或者失败的标示
     *
     * @param path         下载的URL地址
     * @param destfilename 下载到本地的文件的名称
     * @return 返回下载结果， 数组第一个元素：1下载成功，0下载失败，-1响应码不是200或206
     * 第二个元素：下载结束的位置position
     */
    private long[] downloadFromOffset(String path, String destfilename, long startPos,
                                      int timeout) {
        LogUtil.warn(LOG_TAG, "downloadBreakpoint     " + startPos);
        File destFile = new File(destfilename);
        File parentFile = destFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        InputStream is = null;
        RandomAccessFile randomAccessFile = null;
        HttpURLConnection conn = null;
        // 1下载完成，0未完成或失败，-1响应码不符合
        int downloadState = 0;
        long pos = startPos;
        try {
            LogUtil.warn(LOG_TAG, "start download [ " + path + " ]");
            // 打开目标文件并定位到断点位置
            randomAccessFile = new RandomAccessFile(destfilename, "rwd");
            randomAccessFile.seek(pos);

            // 开始对URL地址进行连接
            LogUtil.warn(LOG_TAG, "start connect [ " + path + " ]");
            URL url = new URL(path);
            conn = HttpConnector.openConnection(url);

            // 设置连接的时间
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            // 设置读取超时时间
            conn.setReadTimeout(timeout);
            // 设置请求方式为GET
            conn.setRequestMethod(HTTP_GET);
            // 设置返回的读取的数据类型
            conn.setRequestProperty("accept", "*/*");
            // 设置断点范围   Range:bytes=2020149-
            conn.setRequestProperty("Range", "bytes=" + pos + "-");

            // 开始调用远程，连接远程服务器
            conn.connect();
            final int code = conn.getResponseCode();
            LogUtil.debug(LOG_TAG, "getResponseCode: " + code + ", url = " + url);

            // 如果返回的是全部或者部分数据
            if (code == HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                if (code == HTTP_OK && startPos != 0) {
                    // 服务器返回全部数据时，从文件开头重新写入
                    startPos = 0;
                    pos = 0;
                    randomAccessFile.setLength(0);
                    randomAccessFile.seek(0);
                }
                // 获取输入流开始
                is = conn.getInputStream();
                // 获取要下载的文件的长度，这里是在断点的基础上再加上没有下载的文件长度就是文件的总长度
                final long contentLength = conn.getContentLength();
                long totalSize = contentLength < 0 ? Long.MAX_VALUE : contentLength + startPos;

                // 每次读取到的数据长度
                int length = 0;
                byte[] buffer = new byte[BUFFER_SIZE];
                // 通过循环来不断的从输入流中读取数据
                while (!task.isCancelled() && (length = is.read(buffer)) != -1) {
                    // 写入的长度超过总长度时，截掉多余的部分
                    if ((length + pos) > totalSize) {
                        length = (int) (totalSize - pos);
                        if (length < 0) {
                            length = 0;
                        }
                    }
                    // 相应的文件写入到本地中
                    randomAccessFile.write(buffer, 0, length);
                    // 将长度添加到已经读取总量中
                    pos += length;

                    // 如果读取的总量大于等于文件的总长度
                    if (pos >= totalSize) {
                        // 断点下载完成
                        downloadState = 1;
                        break;
                    }
                }
                // 长度未知时，读到流末尾即下载完成
                if (contentLength < 0 && length == -1) {
                    downloadState = 1;
                }
                LogUtil.debug(LOG_TAG,
                        url + "    download finish !!!!!!   totalSize = " + totalSize + "    startPos = " + pos);

            }
            // 如果不满足，则不下载
            else {
                downloadState = -1;
            }
        } catch (Throwable e) {
            downloadState = 0;
            e.printStackTrace();
        } finally {
            try {
                // 关掉输入输出流
                if (is != null) {
                    is.close();
                }
                randomAccessFile.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 装载结果参数并返回
        return new long[] {
                downloadState, pos
        };
    }

    /**
     * 校验文件MD5值
     */
    private boolean checkMd5(String filePath, String serverMd5) {
        try {
            String md5OfDownLoadFile = Md5Utils.fileMd5ByPath(filePath);
            LogUtil.debug(LOG_TAG, "md5 from  download file =  " + md5OfDownLoadFile);
            LogUtil.debug(LOG_TAG, "md5 from server =  " + serverMd5);
            // 判断下载后的md5值是否和服务器的md5值相等
            return serverMd5.equalsIgnoreCase(md5OfDownLoadFile) ? true : false;
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        return false;
    }
}
