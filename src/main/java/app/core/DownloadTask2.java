/*
 * Downloads one URL to a file on the calling thread, reusing earlier results where it can.
 * download() first returns the saved file if its MD5 matches. Otherwise it derives a resume offset
 * from the leftover temp file, opens the connection through configureConnection (which turns
 * rangeStart into a Range header), and may follow one redirect by hand. Before writing, it
 * compares 512-byte windows of the local or temp file with the start of the response to decide
 * whether to reuse, append or restart by calling itself again. close() clears active, which stops
 * the copy loop; connection, stream and the paths are shared fields set along the way.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Map;

/**
 * 文件下载任务类
 * 提供完整的文件下载功能，支持断点续传、MD5校验、缓存检查等特性
 * 此任务应在非 UI 线程执行。
 */
public class DownloadTask2 implements Closeable {
    /**
     * Set by download() and cleared by close(); it is checked between steps and after every chunk,
     * so another thread can cancel a running download.
     */
    public volatile boolean active = false;
    public ProgressReporter callback;
    /**
     * Cached by openStream(), so contentLength() and download() read from the same response
     * stream.
     */
    public InputStream stream;

    /**
     * 文件大小
     */
    public long totalLength;

    /**
     * 文件保存的路径
     */
    public String savePath;

    /**
     * 下载一半保存的路径
     */
    public String tempPath;

    /**
     * 是否支持断点续传
     */
    public boolean resumable;

    /**
     * 下载开始的位置
     */
    public long rangeStart;

    public HttpURLConnection connection;
    public int responseCode = 0;

    /**
     * download() reads host as the save path, path as the expected MD5, key as the URL, headers as
     * extra request headers, and timeout, when positive, as the expected file length.
     */
    public RequestConfig request;

    public DownloadTask2(RequestConfig req, ProgressReporter cb) {
        request = req;
        callback = cb;
        // Only the starting value; download() turns resumption off when the response headers do
        // not advertise byte ranges.
        this.resumable = req.enabled;
    }

    /**
     * 获取下载内容的长度
     * @return 返回文件长度
     */
    public long contentLength() {
        long len = 0;
        // Uses the header length when it is 1 or more, and otherwise falls back to available() on
        // the response stream; any failure leaves 0.
        try {
            if (connection != null) {
                try {
                    len = connection.getContentLength();
                } catch (Throwable e) {
                }
                if (len < 1)
                    // 备用方案直接读取 stream
                    len = openStream().available();
            } else {
                len = openStream().available();
            }
        } catch (Throwable e) {

        }

        return len;
    }

    /**
     * 开启下载流
     * @return 返回输入流，失败返回null
     * @throws IOException IO异常
     */
    public InputStream openStream() throws IOException {
        // Fetches the body only once. A status of 400 or above leaves the stream null, and with no
        // connection the stored stream is returned unchanged.
        if (connection != null && stream == null) {
            int code = connection.getResponseCode();
            if (code < 400) {
                stream = connection.getInputStream();
            } else {
                stream = null;
            }
        }
        return stream;
    }

    /**
     * 关闭任务
     */
    @Override
    public void close() {
        // Clearing active first makes a download() running on another thread throw at its next
        // check.
        active = false;
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {

            }
            stream = null;
        }

        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * 执行下载任务
     * @return 返回下载完成的文件
     * @throws IOException IO异常
     */
    public File download() throws IOException {
        // Also re-arms the task when download() calls itself after an internal close().
        active = true;
        savePath = request.host;
        if (TextUtils.isEmpty(savePath)) {
            if (callback != null) {
                callback.postProgress(0, 0);
            }
            throw new RuntimeException("savePath is null");
        }
        File store = new File(savePath); // 最终文件
        tempPath = savePath + ".tmp";
        File temp = new File(tempPath);

        // 如果md5匹配 那么不用重新下载文件直接返回
        String md5 = request.path;
        // A saved file plus an expected MD5 makes any temp file obsolete. A matching hash returns
        // at once with full progress; a mismatch deletes the file so it is fetched again.
        if (!TextUtils.isEmpty(md5) && store.exists()) {
            Utils.deleteRecursively(temp);

            String md5y = StringUtils.fileMd5(store);
            if (md5.equalsIgnoreCase(md5y)) {
                if (callback != null) {
                    callback.postProgress(store.length(), store.length());
                }
                return store;
            } else {
                Utils.deleteRecursively(store);
            }
        }

        if (!active) {
            throw new RuntimeException("download task is canceled!");
        }

        // 检测是否存在没下载完的
        long bytecount = 0;
        // Resumes 512 bytes before the end of the temp file so that overlap can be checked later;
        // e.g. a 10,000-byte temp gives offset 9,488. A temp of 512 bytes or less is deleted and
        // the download starts from 0.
        if (resumable) {
            bytecount = temp.length();
            if (bytecount > 512) {
                bytecount -= 512;
            } else {
                bytecount = 0;
                Utils.deleteRecursively(temp);
            }
        }

        // 存在没下载完的
        rangeStart = bytecount;
        if (!active) {
            throw new RuntimeException("download task is canceled!");
        }

        URL url = new URL(request.key);
        // configureConnection needs the connection assigned and must run before getResponseCode,
        // because request properties cannot be changed once the request is sent.
        connection = (HttpURLConnection) url.openConnection();
        configureConnection(request.headers);
        int responseCode = connection.getResponseCode();
        // Handles a 301, 302 or 303 only when Location is an http(s) URL. It opens a second
        // connection and carries any Set-Cookie value from the first response into its Cookie
        // header.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
            String locationUrl = connection.getHeaderField("Location");
            if (URLUtil.isNetworkUrl(locationUrl)) {
                // 重定向
                String cookie = connection.getHeaderField("Set-Cookie");
                connection.disconnect();
                connection = (HttpURLConnection) new URL(locationUrl).openConnection();
                configureConnection(request.headers);
                if (cookie != null && cookie != "") {
                    connection.setRequestProperty("Cookie", cookie);
                }
            }
        }

        // 连接 发送请求选择可执行的连接
        this.responseCode = connection.getResponseCode();

        // code 非200系列  失败
        if (this.responseCode >= 300) {
            // Any status of 300 or above, including a redirect not followed here, fails with the
            // code and the URL-decoded status message.
            String errorInfo = new StringBuilder()
                    .append(this.responseCode)
                    .append("  ")
                    .append(connection != null && connection.getResponseMessage() != null
                            ? URLDecoder.decode(connection.getResponseMessage(), "UTF-8")
                            : "")
                    .toString();
            throw new IOException(errorInfo);
        }

        totalLength = contentLength(); // 文件长度

        // Keeps resumption only if Accept-Ranges mentions bytes, or, when that header is absent,
        // if Content-Range does.
        if (resumable) {
            // Accept-Ranges: bytes 是否支持断点续传
            String t = null == connection? null: connection.getHeaderField("Accept-Ranges");
            if (t != null) {
                resumable = t.contains("bytes");
            } else {
                t = null == connection? null: connection.getHeaderField("Content-Range");
                resumable = (t != null && t.contains("bytes"));
            }
        }

        if (!active) {
            throw new RuntimeException("download task is canceled!");
        }

        // 先读取下，如果存在缓存，稍后做判断缓存是否有效
        InputStream remote = openStream();
        if (remote != null) {
            File local = new File(savePath);
            temp = new File(tempPath);
            boolean ranged = false;
            FileInputStream cacheCheck = null;
            try {
                // 检测如果缓存文件和当前文件一样
                // 缓存文件的大小和当前文件的总大小一致 连接长度已获取
                long len = request.timeout > 0L ? request.timeout : contentLength();
                // A saved file is reused only when its length equals the expected length and its
                // first 512 bytes match the response's first 512 bytes. A file of 512 bytes or
                // less cannot be compared and is deleted.
                if (local.exists() && len > 0 && local.length() == len) {
                    if (len - 512 > 0) {
                        cacheCheck = new FileInputStream(local);
                        byte[] before = Utils.readBytes(cacheCheck, 0, 512);
                        byte[] after = Utils.readBytes(remote, 0, 512);

                        // 判断 头部 512字节内容是否一致（local 缓存 \ remote 远程）
                        ranged = Arrays.equals(after, before);

                        if (ranged) {
                            // 一样 删除下载了一半的临时文件
                            Utils.deleteRecursively(temp);
                            if (callback != null) {
                                callback.postProgress(local.length(), local.length());
                            }

                            // 返回本地文件
                            return local;
                        }

                        try {
                            cacheCheck.close();
                        } catch (Throwable e) {

                        }
                        cacheCheck = null;
                        Utils.deleteRecursively(local);
                        close();
                        // The recursive call reopens the connection, since this response already
                        // lost its first 512 bytes.
                        return download();
                    } else {
                        Utils.deleteRecursively(local);
                    }
                } else {
                    Utils.deleteRecursively(local);
                }
            } finally {
                if (cacheCheck != null) {
                    try {
                        cacheCheck.close();
                    } catch (Throwable e) {
                    }
                    cacheCheck = null;
                }
            }

            try {
                temp = new File(tempPath);
                // 检测 缓存文件是否有效
                if (temp.isDirectory()) {
                    Utils.deleteRecursively(temp);
                }
                if (!temp.exists()) {
                    File parent = temp.getParentFile();
                    if (!parent.exists()) {
                        if (parent.mkdirs())
                            temp.createNewFile();
                    } else
                        temp.createNewFile();
                }
                long bytes = temp.length();

                // 检测头尾错位
                if (resumable && bytes > 0) {
                    long offset = bytes - 512;
                    cacheCheck = null;
                    boolean differ = false;
                    try {
                        if (offset > 0L) {
                            cacheCheck = new FileInputStream(temp);
                            byte[] before = Utils.readBytes(cacheCheck, offset, 512);
                            byte[] after = Utils.readBytes(remote, 0, 512);
                            ranged = Arrays.equals(
                                    after, before);
                        } else {
                            differ = true;
                        }
                    } finally {
                        if (cacheCheck != null) {
                            try {
                                cacheCheck.close();
                            } catch (Throwable e) {
                            }
                            cacheCheck = null;
                        }
                    }

                    // 如果错位 删除文件
                    if (!ranged) {
                        differ = true;
                    }

                    if (differ) {
                        close();
                        Utils.deleteRecursively(temp);
                        return download();
                    }
                }
                OutputStream output;
                // Appending continues after the overlap just consumed. Without resumption the temp
                // file is truncated and counting starts at 0.
                if (resumable) {
                    output = new FileOutputStream(temp, true);
                } else {
                    bytes = 0L;
                    output = new FileOutputStream(temp);
                }

                long count = bytes;
                // Total size for progress: for a 20,000-byte file resumed at 9,488, totalLength is
                // 10,512, so 10,512 + 10,000 - 512 = 20,000.
                long length = totalLength + count + (rangeStart > 0 ? -512 : 0);
                remote = new BufferedInputStream(remote);
                output = new BufferedOutputStream(output);
                try {
                    if (callback != null) {
                        callback.postProgress(count, length);
                    }

                    byte[] bytebuf = new byte[4096];
                    int n;
                    while ((n = remote.read(bytebuf)) != -1) {
                        // The parent directory vanishing mid-download aborts it; the directory is
                        // recreated so a later attempt can write again.
                        if (!temp.getParentFile().exists()) {
                            temp.getParentFile().mkdirs();
                            throw new IOException("parent be deleted!");
                        }
                        output.write(bytebuf, 0, n);
                        count += n;
                        if (callback != null) {
                            callback.postProgress(count, length);
                        }

                        // The chunk just read is flushed before a cancel aborts, so the temp file
                        // keeps it for a later resume.
                        if (!active) {
                            output.flush();
                            throw new IOException("canceled");
                        }
                    }
                    output.flush();

                    if (callback != null) {
                        callback.postProgress(count, length);
                    }
                } finally {
                    // 文件超时 或者其他 关闭输出流 和输入流
                    try {
                        remote.close();
                    } catch (Throwable e) {
                    }

                    try {
                        // Make sure the OutputStream is flushed
                        output.close();
                    } catch (Throwable e) {
                    }
                }

                md5 = request.path; // 核对MD5
                // The finished temp file must match the expected MD5; on a mismatch it is deleted
                // and the call fails.
                if (!TextUtils.isEmpty(md5) && temp.exists()) {
                    String md5y = StringUtils.fileMd5(temp);
                    if (!md5.equalsIgnoreCase(md5y)) {
                        Utils.deleteRecursively(temp);
                        throw new IllegalArgumentException("MD5 not match");
                    }
                }

                // 转成正式文件
                if (!savePath.equals(tempPath)) {
                    File dest = new File(savePath);
                    ranged = temp.renameTo(dest);
                    if (ranged) {
                        return dest;
                    }
                }
                return temp;
            } finally {
                if (cacheCheck != null) {
                    try {
                        cacheCheck.close();
                    } catch (Throwable e) {
                    }
                    cacheCheck = null;
                }
            }
        }
        // Reached only when openStream produced no response stream.
        return null;
    }

    /**
     * 配置HTTP连接
     * @param headers HTTP请求头
     * @throws ProtocolException 协议异常
     */
    public final void configureConnection(Map<String, String> headers) throws ProtocolException {
        // Before KitKat, connection reuse is turned off with Connection: close.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            connection.setRequestProperty("Connection", "close");
        }
        connection.setReadTimeout(15 * 1000);
        connection.setConnectTimeout(15 * 1000);
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);

        // Caller headers are added after the defaults, so they add to rather than replace values
        // already set.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // A positive rangeStart of 9,488 sends "bytes=9488-", asking for the rest of the file from
        // that offset.
        if (rangeStart > 0) {
            connection.setRequestProperty("RANGE",
                    new StringBuilder("bytes=").append(rangeStart).append("-").toString());
        }
    }
}
