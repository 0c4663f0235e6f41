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
import java.util.logging.Logger;

import org.json.JSONException;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceLogHelper {

    public static CrashLogger crashLog;

    public static NetworkLogger networkLog;

    public static PrefsStore streamLog;

    public static TotalLogger totalLog;
    public static ResponseCallback defaultCallback;

    public abstract static class SafeResponseCallback implements ResponseCallback {
        public abstract void onResponseSafely(Call okHttpClientCall, Response response) throws JSONException;

        @Override
        public void onResponse(Call okHttpClientCall, Response response) {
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

    public static String buildDeviceTag(String str) {
        return new StringBuffer().append(str).append("-").append(Build.BRAND).append("-").append(Build.MODEL).append("-")
                .append(StringUtils.formatTime(AppConfigManager.instance.getServerTimeMillis(), "yyyy-MM-dd HH:mm:ss")).toString();
    }

    public static String getDeviceInfo(Context context) {
        String deviceId = DeviceIdManager.getInstance(context).getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = new String(Base64.encode(deviceId.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Throwable th) {
            }
        }
        UserInfo userInfo = LoginManager.getInstance().userInfo;
        String userId;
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
                cpuName = cpuInfo.split(":\\s+", 2)[1];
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
            for (int core = 0; core < CpuInfo.getCoreCount(); core++) {
                String path = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists() && file.canRead()) {
                    byte[] bytes = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(bytes);
                        int length;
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
            if (freq == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int mhzFreq = CpuInfo.parseFileForValue("cpu MHz", stream) * 1000;
                    if (mhzFreq > freq) {
                        freq = mhzFreq;
                    }
                } finally {
                    stream.close();
                }
            }
            maxFreq = freq;
        } catch (IOException e) {
        }
        float maxFreqValue = maxFreq;
        buffer.append("\ncpu\u9891\u7387:" + (maxFreq > 0
                ? new BigDecimal(maxFreqValue / 1000.0F / 1000.0F).setScale(2, 4).floatValue() : maxFreqValue) + "GHz")
                .append("\ndi:" + deviceId).append("\ndu:" + userId);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(info);
        long totalMem = info.totalMem;
        float totalMemValue = totalMem;
        buffer.append("\n\u5185\u5b58:" + (totalMem > 0L
                ? new BigDecimal(totalMemValue / 1024.0F / 1024.0F).setScale(2, 4).floatValue() : totalMemValue))
                .append("\napp\u5185\u5b58:" + StringUtils.getMaxMemoryMb() + "M");
        float allocatedMem = -1.0F;
        try {
            allocatedMem = Runtime.getRuntime().totalMemory() * 1.0F / 1.048576E06F;
        } catch (Throwable th) {
        }
        return buffer.append("\napp\u5df2\u5206\u914d\u5185\u5b58:" + allocatedMem + "M").append("\nmarket:" + AppInfo.getChannel())
                .append("\napVerNa:" + AppInfo.versionName).append("\napVerCo:" + AppInfo.versionCode)
                .append("\nsVer:" + ServiceVersion.getInstance().getVersion())
                .append("\ntvCoreVer:" + PluginUtils.getTvCoreVersion(context)).append("\npluVer:" + PluginUtils.getPluginVersion(context))
                .append("\nconnectNet:" + NetworkUtils.isConnected(context)).append("\ndeviceState:" + PluginUtils.getDeviceState()).toString();
    }

    public static void initHttpClient(Context context) {
        DiskCache cache = new DiskCache(new File(StringUtils2.joinPath(new StringBuilder().append(context.getFilesDir().getAbsolutePath()),
                File.separator, "httpcache")), 15728640L);
        HttpClient2.HttpClientBuilder builder = new HttpClient2.HttpClientBuilder();
        builder.addInterceptor(new DefaultInterceptor());
        builder.addInterceptor(new CacheControlInterceptor(context));
        builder.addInterceptor(new RetryInterceptor());
        builder.addInterceptor(new PluginRequestInterceptor());
        ContextInterceptor contextInterceptor = new ContextInterceptor(context);
        builder.networkInterceptors.add(contextInterceptor);
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.cache = cache;
        ApiClient2.dispatcher.client = new HttpClient2(builder);
    }

    public static void initLogs(Context context) {
        try {
            XlogInit.init();
            String str = context.getFilesDir() + File.separator + "log";
            totalLog = new TotalLogger(context, str, "total.log", "total-tag");
            networkLog = new NetworkLogger(context, str, "network.log", "network-tag");
            streamLog = new PrefsStore(context, str, "stream.log", "stream-tag");
            crashLog = new CrashLogger(context, str, "crash.log", "crash-tag");
        } catch (Throwable th) {
            Log.e("XlogManager", "", th);
        }
    }

    public static void logByLevel(int i, String str, String str2) {
        LogWriter logWriter;
        if (i == 0) {
            LogWriter logWriter2 = totalLog;
            if (logWriter2 == null) {
                return;
            }
            logWriter2.log(str, str2);
        } else if (i == 1) {
            LogWriter logWriter3 = networkLog;
            if (logWriter3 == null) {
                return;
            }
            logWriter3.log(str, str2);
        } else if (i == 2) {
            LogWriter logWriter4 = streamLog;
            if (logWriter4 == null) {
                return;
            }
            logWriter4.log(str, str2);
        } else if (i == 3 && (logWriter = crashLog) != null) {
            logWriter.log(str, str2);
        }
    }

    public static byte[] readHttpCache(String str) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        HttpRequestBuilder createRequestBuilder = StringUtils2.createRequestBuilder(str);
        createRequestBuilder.headers.checkNameAndValue("Accept-Encoding", "gzip,deflate");
        createRequestBuilder.headers.removeAll("Accept-Encoding");
        createRequestBuilder.headers.namesAndValues.add("Accept-Encoding");
        createRequestBuilder.headers.namesAndValues.add("gzip,deflate");
        HttpRequestBuilder cacheControl = createRequestBuilder.cacheControl(CacheControl.FORCE_CACHE);
        cacheControl.useCacheOnly();
        HttpRequest build = cacheControl.build();
        byte[] bArr = null;
        HttpResponse httpResponse2 = ((RealHttpCall) ApiClient2.dispatcher.client.newCall(build)).execute();
        if (httpResponse2.isSuccessful()) {
            String str2 = httpResponse2.headers.get("Content-Encoding");
            String str3 = str2 != null ? str2 : null;
            if (str3 == null || !str3.toLowerCase().contains("gzip")) {
                bArr = httpResponse2.body().bytes();
            } else {
                GzipSourceWrapper gzipSourceWrapper = null;
                try {
                    SourceWrapper sourceWrapper = new SourceWrapper(httpResponse2.body().source());
                    Logger logger = OkioUtil.logger;
                    gzipSourceWrapper = new GzipSourceWrapper(sourceWrapper);
                    gzipSourceWrapper.delegate.attachSource(sourceWrapper);
                    bArr = gzipSourceWrapper.delegate.readBytes();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    HttpUtil.closeQuietly(gzipSourceWrapper);
                }
            }
        }
        ElinkLogger.info("HttpHelper", "Read http cache cost : " + (System.currentTimeMillis() - currentTimeMillis));
        ElinkLogger.debug("HttpHelper", "Cache data : " + bArr);
        return bArr;
    }

    public static void sendRequest(HttpRequest okHttpRequest, SafeResponseCallback safeResponseCallback) {
        if (safeResponseCallback == null) {
            if (defaultCallback == null) {
                defaultCallback = new DefaultResponseCallback();
            }
            ((RealHttpCall) ApiClient2.dispatcher.client.newCall(okHttpRequest)).enqueue(defaultCallback);
            return;
        }
        ((RealHttpCall) ApiClient2.dispatcher.client.newCall(okHttpRequest)).enqueue(safeResponseCallback);
    }

    public static void setLogEnabled(boolean z) {
        LogWriter logWriter = totalLog;
        if (logWriter != null) {
            logWriter.setEnabled(z);
        }
        LogWriter logWriter2 = networkLog;
        if (logWriter2 != null) {
            logWriter2.setEnabled(z);
        }
        LogWriter logWriter3 = streamLog;
        if (logWriter3 != null) {
            logWriter3.setEnabled(z);
        }
        LogWriter logWriter4 = crashLog;
        if (logWriter4 != null) {
            logWriter4.setEnabled(z);
        }
    }

    public static void sendTypedRequest(HttpRequest okHttpRequest, Class cls, Callback callback) {
        ApiClient2.dispatcher.send(okHttpRequest, new TypedCallback<>(cls), callback);
    }
}
