/*
 * Gathers a device diagnostics report, sets up the shared OkHttp client and four file log writers,
 * and sends requests and log lines through them. initLogs fills the four static LogWriter fields;
 * logByLevel and setLogEnabled read them and skip any that are null, so calls made before
 * initLogs, or after it failed, are dropped without error. initHttpClient stores the built client
 * in NetLogUtils.client, which readHttpCache, sendRequest and sendTypedRequest all use, so it has
 * to run before any of them. getDeviceInfo builds a multi-line key:value report from Build fields,
 * /proc and /sys files, memory figures and app settings.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class DeviceLogHelper {

    /**
     * Writer for crash.log. It and the three writers below stay null until initLogs reaches the
     * line that creates them.
     */
    public static LogWriter crashLog;

    public static LogWriter networkLog;

    public static LogWriter streamLog;

    public static LogWriter totalLog;
    /**
     * Created lazily by sendRequest the first time a caller passes no callback, then reused for
     * every later call of that kind.
     */
    public static HttpCallback defaultCallback;

    /**
     * Runs subclass code inside a catch-all so a parsing failure is logged rather than thrown into
     * OkHttp's dispatcher thread.
     */
    public abstract static class SafeResponseCallback implements HttpCallback {
        public abstract void onResponseSafely(Call okHttpClientCall, Response response) throws JSONException;

        @Override
        public void onResponse(Call okHttpClientCall, Response response) {
            // The outer finally closes the body whether onResponseSafely returns or throws, so the
            // connection is released in both cases.
            try {
                try {
                    onResponseSafely(okHttpClientCall, response);
                } catch (Exception e) {
                    ElinkLogger.errorWithThrowable("HttpHelper", Thread.currentThread().getName(), e);
                }
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }
    }

    /**
     * Joins the argument, brand, model and the time from getServerTimeMillis with dashes, giving
     * for example "tag-Brand-Model-" followed by a yyyy-MM-dd HH:mm:ss stamp.
     */
    public static String buildDeviceTag(String str) {
        return new StringBuffer().append(str).append("-").append(Build.BRAND).append("-").append(Build.MODEL).append("-")
                .append(StringUtils.formatTime(AppConfigManager.instance.getServerTimeMillis(), "yyyy-MM-dd HH:mm:ss")).toString();
    }

    public static String getDeviceInfo(Context context) {
        String deviceId = IdProvider.getInstance(context).getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                // NO_WRAP keeps the encoded id on one line of the report. If encoding throws, the
                // plain id is kept.
                deviceId = new String(Base64.encode(deviceId.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Throwable th) {
            }
        }
        LoginManager userInfo = LoginManager.getInstance();
        String userId;
        // With no LoginManager instance the user id is empty, so encoding is skipped and the
        // report shows a bare "du:".
        if (userInfo != null) {
            userId = userInfo.getUserId();
        } else {
            userId = "";
        }
        if (!TextUtils.isEmpty(userId)) {
            try {
                userId = new String(Base64.encode(userId.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Throwable th) {
            }
        }
        StringBuffer buffer = new StringBuffer();
        long buildTime = Build.TIME;
        // Build.TIME is in milliseconds. A value of zero or less is printed as "unknown".
        String buildDate = buildTime > 0L ? StringUtils.formatDate(buildTime) : "unknown";
        buffer.append(StringUtils2.newBuilder("brand:").append(Build.BRAND).toString())
                .append("\nmodel:" + Build.MODEL).append("\nrelease:" + Build.VERSION.RELEASE)
                .append("\nsdk:" + Build.VERSION.SDK_INT).append("\nboard:" + Build.BOARD)
                .append("\nhardware:" + Build.HARDWARE).append("\n\u51fa\u5382\u65f6\u95f4:" + buildDate);
        // Take the CPU name from /proc/cpuinfo, falling back to Build.HARDWARE.
        String cpuName;
        try {
            String cpuInfo = StringUtils.readFile(new File("/proc/cpuinfo"));
            if (!TextUtils.isEmpty(cpuInfo) && cpuInfo.contains("Hardware")) {
                // Takes the text from "Hardware" up to the line end and keeps what follows the
                // colon and its whitespace, so "Hardware\t: abc123" gives "abc123". A line without
                // ": " makes index [1] throw, and the catch below falls back to Build.HARDWARE.
                cpuName = cpuInfo.substring(cpuInfo.indexOf("Hardware")).split("\n")[0].split(":\\s+", 2)[1].trim();
            } else {
                cpuName = Build.HARDWARE;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            cpuName = Build.HARDWARE;
        }
        buffer.append("\ncpu:" + cpuName).append("\ncpu\u6838\u6570:" + CpuInfo.getCoreCount());
        // Highest max frequency of all cores in kHz, or -1 if unknown.
        int maxFreq = -1;
        try {
            int freq = -1;
            // Reads each core's cpuinfo_max_freq, which is in kHz, and keeps the largest value.
            // Cores whose file is missing or unreadable are skipped.
            for (int core = 0; core < CpuInfo.getCoreCount(); core++) {
                String path = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists() && file.canRead()) {
                    byte[] bytes = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(bytes);
                        int length;
                        // Counts the leading digits of the single read, so "1800000\n" gives
                        // length 7 and the value 1800000. With no digits, parseInt("") throws
                        // NumberFormatException, which is swallowed, so that core is ignored.
                        for (length = 0; Character.isDigit(bytes[length]) && length < 128; length++) {
                        }
                        Integer value = Integer.parseInt(new String(bytes, 0, length));
                        if (value.intValue() > freq) {
                            freq = value;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // Used only when no core gave a value. Multiplying "cpu MHz" by 1000 puts it in kHz,
            // the same unit as the sysfs files.
            if (freq == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int mhzFreq = CpuInfo.readCpuInfoValue("cpu MHz", stream) * 1000;
                    if (mhzFreq > freq) {
                        freq = mhzFreq;
                    }
                } finally {
                    stream.close();
                }
            }
            // An IOException at any point skips this assignment, so maxFreq stays -1 even if some
            // cores had already been read.
            maxFreq = freq;
        } catch (IOException e) {
        }
        float maxFreqValue = maxFreq;
        // Converts kHz to GHz and rounds half-up to two places (setScale mode 4), so 1800000
        // becomes 1.8GHz. An unknown frequency is printed as -1.0GHz.
        buffer.append("\ncpu\u9891\u7387:" + (maxFreq > 0
                ? new BigDecimal(maxFreqValue / 1000.0F / 1000.0F).setScale(2, 4).floatValue() : maxFreqValue) + "GHz")
                .append("\ndi:" + deviceId).append("\ndu:" + userId);
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(info);
        long totalMem = info.totalMem;
        float totalMemValue = totalMem;
        // Converts bytes to MB rounded to two places, so 2147483648 gives 2048.0. No unit is
        // appended to this figure.
        buffer.append("\n\u5185\u5b58:" + (totalMem > 0L
                ? new BigDecimal(totalMemValue / 1024.0F / 1024.0F).setScale(2, 4).floatValue() : totalMemValue))
                .append("\napp\u5185\u5b58:" + StringUtils.getMaxMemoryMb() + "M");
        float allocatedMem = -1.0F;
        try {
            // 1.048576E06 is 1024 × 1024, so this is the heap the runtime has currently allocated,
            // in MB. It stays -1.0 if the call throws.
            allocatedMem = Runtime.getRuntime().totalMemory() * 1.0F / 1.048576E06F;
        } catch (Throwable th) {
        }
        // None of these calls is wrapped in a try, so an exception from any helper propagates to
        // the caller of getDeviceInfo.
        return buffer.append("\napp\u5df2\u5206\u914d\u5185\u5b58:" + allocatedMem + "M").append("\nmarket:" + AppConfig.getMarketChannel())
                .append("\napVerNa:" + AppConfig.appSecret).append("\napVerCo:" + AppConfig.versionCode)
                .append("\nsVer:" + SceManager.getInstance().getServiceVersion())
                .append("\ntvCoreVer:" + PluginUpgradeAgent.instance.getInstalledVersion(context, "tvcore")).append("\npluVer:" + PluginInvoker2.getPluginVersion(context))
                .append("\nconnectNet:" + StringUtils2.isNetworkConnected(context)).append("\ndeviceState:" + PluginInvoker2.getDevicePerformanceState()).toString();
    }

    public static void initHttpClient(Context context) {
        // The response cache lives in files/httpcache and is capped at 15728640 bytes, which is 15
        // MiB.
        Cache cache = new Cache(new File(StringUtils2.joinPath(new StringBuilder().append(context.getFilesDir().getAbsolutePath()).toString(),
                File.separator, "httpcache")), 15728640L);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, ahead of the cache.
        builder.addInterceptor(new TrackingInterceptor());
        builder.addInterceptor(new CacheControlInterceptor(context));
        builder.addInterceptor(new RetryInterceptor());
        builder.addInterceptor(new PluginRequestInterceptor());
        CacheVaryInterceptor contextInterceptor = new CacheVaryInterceptor(context);
        // As a network interceptor it runs only for requests that reach the network, never for
        // responses served from the cache.
        builder.addNetworkInterceptor(contextInterceptor);
        // Connect timeout is 3 s and read timeout is 5 s.
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.cache(cache);
        NetLogUtils.client = builder.build();
    }

    public static void initLogs(Context context) {
        try {
            // Xlog.init runs before any writer is created. If any step throws, the error is logged
            // and the writers not yet assigned stay null; for example, a failure on network.log
            // leaves stream and crash null while total works.
            Xlog.init();
            String str = context.getFilesDir() + File.separator + "log";
            totalLog = newFileLog(str, "total.log");
            networkLog = newFileLog(str, "network.log");
            streamLog = newFileLog(str, "stream.log");
            crashLog = newFileLog(str, "crash.log");
        } catch (Throwable th) {
            Log.e("XlogManager", "", th);
        }
    }

    /**
     * One log file under dir, with the default filters and line pattern; lines are written as info.
     */
    public static LogWriter newFileLog(String dir, String name) {
        LogWriter.FileLogWriterBuilder builder = new LogWriter.FileLogWriterBuilder(dir);
        builder.nameHolder = new NameHolder(name);
        builder.fileFilter = LogDefaults.defaultFileFilter();
        builder.largeFileFilter = LogDefaults.defaultLargeFileFilter();
        builder.pattern = LogDefaults.defaultPattern();
        return new LogWriter(builder);
    }

    /**
     * Type 0 writes to total, 1 to network, 2 to stream and 3 to crash. Any other value is
     * ignored. Every line is written at level 4, the value of Android's Log.INFO.
     */
    public static void logByLevel(int logType, String tag, String message) {
        LogWriter crashWriter;
        if (logType == 0) {
            LogWriter totalWriter = totalLog;
            if (totalWriter == null) {
                return;
            }
            totalWriter.onResult(4, tag, message);
        } else if (logType == 1) {
            LogWriter networkWriter = networkLog;
            if (networkWriter == null) {
                return;
            }
            networkWriter.onResult(4, tag, message);
        } else if (logType == 2) {
            LogWriter streamWriter = streamLog;
            if (streamWriter == null) {
                return;
            }
            streamWriter.onResult(4, tag, message);
        } else if (logType == 3 && (crashWriter = crashLog) != null) {
            crashWriter.onResult(4, tag, message);
        }
    }

    public static byte[] readHttpCache(String url) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        Request.Builder createRequestBuilder = new Request.Builder().url(url);
        createRequestBuilder.header("Accept-Encoding", "gzip,deflate");
        // FORCE_CACHE makes OkHttp answer only from the cache. On a miss it returns a 504
        // response, isSuccessful is false and the method returns null.
        Request.Builder cacheControl = createRequestBuilder.cacheControl(CacheControl.FORCE_CACHE);
        cacheControl.get();
        Request build = cacheControl.build();
        byte[] bArr = null;
        Response response = NetLogUtils.client.newCall(build).execute();
        if (response.isSuccessful()) {
            String contentEncoding = response.header("Content-Encoding");
            String encoding = contentEncoding != null ? contentEncoding : null;
            // Because the request sets Accept-Encoding itself, OkHttp does not decompress the body
            // automatically, so gzip bodies are unwrapped here with GzipSource.
            if (encoding == null || !encoding.toLowerCase().contains("gzip")) {
                bArr = response.body().bytes();
            } else {
                BufferedSource gzipSourceWrapper = null;
                try {
                    gzipSourceWrapper = Okio.buffer(new GzipSource(response.body().source()));
                    bArr = gzipSourceWrapper.readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    StringUtils.closeQuietly(gzipSourceWrapper);
                }
            }
        }
        ElinkLogger.info("HttpHelper", "Read http cache cost : " + (System.currentTimeMillis() - currentTimeMillis));
        ElinkLogger.debug("HttpHelper", "Cache data : " + bArr);
        return bArr;
    }

    public static void sendRequest(Request okHttpRequest, SafeResponseCallback safeResponseCallback) {
        // A null callback is replaced by the shared NoOpCallback, so the call is still enqueued
        // asynchronously on the OkHttp dispatcher.
        if (safeResponseCallback == null) {
            if (defaultCallback == null) {
                defaultCallback = new NoOpCallback();
            }
            NetLogUtils.client.newCall(okHttpRequest).enqueue(defaultCallback);
            return;
        }
        NetLogUtils.client.newCall(okHttpRequest).enqueue(safeResponseCallback);
    }

    public static void setLogEnabled(boolean enabled) {
        // Each writer is read into a local and null-checked, so this works even if initLogs
        // created only some of them.
        LogWriter totalWriter = totalLog;
        if (totalWriter != null) {
            totalWriter.setEnabled(enabled);
        }
        LogWriter networkWriter = networkLog;
        if (networkWriter != null) {
            networkWriter.setEnabled(enabled);
        }
        LogWriter streamWriter = streamLog;
        if (streamWriter != null) {
            streamWriter.setEnabled(enabled);
        }
        LogWriter crashWriter = crashLog;
        if (crashWriter != null) {
            crashWriter.setEnabled(enabled);
        }
    }

    public static void sendTypedRequest(Request okHttpRequest, Class cls, ResultCallback2 callback) {
        // Passes the request, the class wrapped in a ClassTag and the callback on to
        // NetLogUtils.enqueue.
        NetLogUtils.enqueue(okHttpRequest, new ClassTag(cls), callback);
    }
}
