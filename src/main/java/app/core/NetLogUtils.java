/*
 * Static helpers that set up a file-backed logger and one shared OkHttp client, then build on
 * them. initLogger and setupFileLogger fill logger and fileLogger; initHttpClient fills client,
 * which executeRequest, enqueue and readHttpCache all need first. Asynchronous results from
 * enqueue come back on the main thread through deliver and MAIN_HANDLER. buildLogHeader and
 * getDeviceInfo assemble text reports from Build fields, CPU files, memory figures and app
 * configuration.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class NetLogUtils {

    /**
     * Shared fallback for executeRequest when it gets no callback; created on the first such call
     * and reused after that.
     */
    public static HttpCallback defaultCallback;
    /**
     * Set only by initHttpClient; every request method and readHttpCache dereference it, so they
     * throw NullPointerException if called before that.
     */
    public static OkHttpClient client;
    /**
     * Lets deliver run callbacks on the main thread, whatever thread the response arrived on.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Both loggers are set by setupFileLogger and stay null if it fails; logError and logJson
     * absorb the resulting exception in their catch blocks, and flushLog checks for null.
     */
    public static XlogLogger logger;
    public static LogWriter fileLogger;

    /**
     * Runs Xlog.init, then setupFileLogger; a Throwable from either is logged to logcat and
     * swallowed, so startup goes on with logger possibly null.
     */
    public static void initLogger(Context context) {
        try {
            Xlog.init();
            setupFileLogger(context);
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }
    }

    public static void setupFileLogger(Context context) {
        try {
            // Log files go in filesDir/log, under the name launch.log.
            String logDir = context.getFilesDir() + File.separator + "log";
            LogWriter.FileLogWriterBuilder builder = new LogWriter.FileLogWriterBuilder(logDir);
            builder.nameHolder = new NameHolder("launch.log");
            builder.fileFilter = new RejectAllFileFilter();
            builder.largeFileFilter = new LargeFileFilter();
            builder.pattern = new LogcatPattern();
            if (builder.nameHolder == null) {
                builder.nameHolder = LogDefaults.defaultNameHolder();
            }
            if (builder.fileFilter == null) {
                builder.fileFilter = LogDefaults.defaultFileFilter();
            }
            if (builder.largeFileFilter == null) {
                builder.largeFileFilter = LogDefaults.defaultLargeFileFilter();
            }
            if (builder.pattern == null) {
                builder.pattern = LogDefaults.defaultPattern();
            }
            fileLogger = new LogWriter(builder);
            // The logger tags entries Launch-log, prints no stack traces and sends every line to
            // fileLogger as its one printer.
            XlogLogger.LoggerConfigBuilder configBuilder = new XlogLogger.LoggerConfigBuilder();
            configBuilder.tag = "Launch-log";
            configBuilder.stackTraceEnabled = false;
            configBuilder.stackTraceOrigin = null;
            configBuilder.stackTraceDepth = 0;
            configBuilder.stackTraceConfigured = true;
            configBuilder.printer = (new LogPrinter[]{fileLogger})[0];
            logger = new XlogLogger(configBuilder);
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }
    }

    /**
     * Must run before executeRequest or readHttpCache, which read the client from
     * this class. The disk cache is 15 * 1024 * 1024 = 15,728,640 bytes under
     * filesDir/httpcache.
     */
    public static void initHttpClient(Context context, Interceptor factory) {
        Cache cache = new Cache(new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "httpcache"), 15 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run around each call in the order added: Tracking, then
        // CacheControl, then Retry. The network interceptor runs only for requests that reach the
        // network, not for cache hits.
        builder.addNetworkInterceptor(factory);
        builder.addInterceptor(new TrackingInterceptor());
        builder.addInterceptor(new CacheControlInterceptor(context));
        builder.addInterceptor(new RetryInterceptor());
        builder.cache(cache);
        // Connecting gives up after 3 seconds, and a read waits at most 5 seconds for data.
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        builder.readTimeout(5000, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    public static void logError(String tag, String message) {
        try {
            XlogLogger xlog = logger;
            String msg = tag + ":" + message;
            // Level 4 is written only when the configured logLevel is 4 or lower; a null logger
            // throws here and is caught below.
            if (4 >= xlog.config.logLevel) {
                xlog.log(4, msg);
            }
        } catch (Throwable e) {
            Log.e("XlogUtils", "", e);
        }
    }

    public static void executeRequest(Request request, SafeCallback callback) {
        // A null callback is replaced by one shared NoOpCallback, so the call is still enqueued
        // and its response handled.
        if (callback == null) {
            if (defaultCallback == null) {
                defaultCallback = new NoOpCallback();
            }
            client.newCall(request).enqueue(defaultCallback);
        } else {
            client.newCall(request).enqueue(callback);
        }
    }

    public static void enqueueRequest(Request request, Class<?> ownerClass, ResultCallback2 callback) {
        // The owner class is wrapped in a ClassTag and passed as the parser to enqueue.
        enqueue(request, new ClassTag(ownerClass), callback);
    }

    /**
     * Runs the request on the client's threads and parses the response there; the callback gets
     * the parsed object, or the exception of the call or the parser, on the main thread.
     */
    public static void enqueue(Request request, final ResponseParser<?> parser, final ResultCallback2 callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // Parsing runs on OkHttp's callback thread, so the main thread only receives
                    // the finished object.
                    result = parser.parse(response);
                } catch (Exception e) {
                    deliver(callback, null, e);
                    return;
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
                // Reached only when parse returned; a null result still goes to onSuccess.
                deliver(callback, result, null);
            }
        });
    }

    public static void deliver(final ResultCallback2 callback, final Object result, final Exception error) {
        // With no callback the outcome is dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // A non-null error calls only onError, even if a result is also passed.
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public static void flushLog() {
        // Copied to a local so that the null check and the flush act on the same reference.
        LogWriter writer = fileLogger;
        if (writer != null) {
            writer.flush(false);
        }
    }

    /**
     * Writes the tag line at level 4, then the formatted JSON at level 3; each write is gated by
     * logLevel.
     */
    public static void logJson(String tag, String json) {
        try {
            XlogLogger xlog = logger;
            String msg = tag + ":json";
            if (4 >= xlog.config.logLevel) {
                xlog.log(4, msg);
            }
            xlog = logger;
            LoggerConfig config = xlog.config;
            if (3 >= config.logLevel) {
                xlog.log(3, config.jsonFormatter.format(json));
            }
            // A payload over 90 * 1024 = 92,160 bytes in the default charset triggers flush(true):
            // a 100,000-byte JSON does, a 50,000-byte one does not.
            if (json.getBytes().length > 90 * 1024) {
                fileLogger.flush(true);
            }
        } catch (Throwable e) {
            // On any failure the raw JSON is passed to logError, which has its own catch.
            logError(tag, json);
            Log.e("XlogUtils", "", e);
        }
    }

    /**
     * Reads the URL's response from the HTTP cache alone; returns null when no successful response
     * is cached.
     */
    public static byte[] readHttpCache(Context context, String url) throws IOException {
        byte[] result = null;
        long startTime = System.currentTimeMillis();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Setting Accept-Encoding by hand turns off OkHttp's transparent gunzip, so a gzip body is
        // decompressed below.
        builder.addHeader("Accept-Encoding", "gzip,deflate");
        // FORCE_CACHE answers from the cache alone; with no cached entry OkHttp returns 504, which
        // fails isSuccessful, and the method returns null.
        builder.cacheControl(CacheControl.FORCE_CACHE);
        builder.get();
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String header = response.header("Content-Encoding");
            if (header != null && header.toLowerCase().contains("gzip")) {
                BufferedSource gzip = null;
                try {
                    gzip = Okio.buffer(new GzipSource(response.body().source()));
                    result = gzip.readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    StringUtils.closeQuietly(gzip);
                }
            } else {
                // bytes() reads the whole body and closes it.
                result = response.body().bytes();
            }
        }
        long endTime = System.currentTimeMillis();
        Logger2.info("HttpHelper", "Read http cache cost : " + (endTime - startTime));
        Logger2.debug("HttpHelper", "Cache data : " + result);
        return result;
    }

    /**
     * Produces tag-brand-model-time, with the time taken from the server clock in yyyy-MM-dd
     * HH:mm:ss form.
     */
    public static String buildLogHeader(String tag) {
        StringBuffer sb = new StringBuffer();
        sb.append(tag).append("-");
        sb.append(Build.BRAND).append("-");
        sb.append(Build.MODEL).append("-");
        sb.append(StringUtils2.formatTime(AppConfigManager.instance.getServerTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        return sb.toString();
    }

    /**
     * Builds a newline-separated key:value report of the device, CPU, memory, app and plugin
     * versions, network and performance state.
     */
    public static String getDeviceInfo(Context context) {
        String buildTime;
        String androidId = IdProvider.getInstance(context).getDeviceId();
        if (!TextUtils.isEmpty(androidId)) {
            try {
                // Flag 2 is Base64.NO_WRAP, so the encoded ID has no line breaks; if encoding
                // throws, the raw ID is kept.
                androidId = new String(Base64.encode(androidId.getBytes("utf-8"), 2), "utf-8");
            } catch (Throwable e) {
            }
        }
        String userId = LoginManager.instance.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                // The user ID gets the same encoding, and keeps its raw value if encoding fails.
                userId = new String(Base64.encode(userId.getBytes("utf-8"), 2), "utf-8");
            } catch (Throwable e) {
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append(StringUtils.startBuilder("brand:").append(Build.BRAND).toString());
        sb.append("\nmodel:" + Build.MODEL);
        sb.append("\nrelease:" + Build.VERSION.RELEASE);
        sb.append("\nsdk:" + Build.VERSION.SDK_INT);
        sb.append("\nboard:" + Build.BOARD);
        sb.append("\nhardware:" + Build.HARDWARE);
        long time = Build.TIME;
        // A Build.TIME of zero or less is reported as unknown.
        if (time > 0) {
            buildTime = StringUtils2.formatDate(time);
        } else {
            buildTime = "unknown";
        }
        sb.append("\n出厂时间:" + buildTime);
        sb.append("\ncpu:" + CpuInfo.getCpuName());
        sb.append("\ncpu核数:" + CpuInfo.getCoreCount());
        // Highest cpuinfo_max_freq over all cores in kHz, falling back to "cpu MHz" from /proc/cpuinfo
        int maxFrequency = -1;
        try {
            int frequency = -1;
            // Each core's max-frequency file is read if it exists and is readable, and the largest
            // value wins: cores at 1,800,000 and 2,016,000 kHz give 2,016,000.
            for (int core = 0; core < CpuInfo.getCoreCount(); core++) {
                String path = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists() && file.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(buffer);
                        int length;
                        // Counts the leading digit bytes, so a trailing newline is dropped before
                        // parsing.
                        for (length = 0; Character.isDigit(buffer[length]) && length < 128; length++) {
                        }
                        Integer value = Integer.parseInt(new String(buffer, 0, length));
                        if (value.intValue() > frequency) {
                            frequency = value;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // Used only when no core file gave a value; MHz times 1000 puts the value in the same
            // kHz unit.
            if (frequency == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                int megahertz;
                try {
                    megahertz = CpuInfo.readCpuInfoValue("cpu MHz", stream);
                } catch (Throwable e) {
                    stream.close();
                    throw e;
                }
                int kilohertz = megahertz * 1000;
                if (kilohertz > frequency) {
                    frequency = kilohertz;
                }
                stream.close();
            }
            // Skipped on IOException, so maxFrequency then stays -1.
            maxFrequency = frequency;
        } catch (IOException e) {
        }
        float maxCpuFrequency = maxFrequency;
        if (maxCpuFrequency > 0.0f) {
            // Dividing kHz by 1000 twice gives GHz, rounded half-up (mode 4) to two places:
            // 2,016,000 kHz becomes 2.016, shown as 2.02GHz.
            sb.append("\ncpu频率:" + new BigDecimal(maxCpuFrequency / 1000.0f / 1000.0f).setScale(2, 4).floatValue() + "GHz");
        } else {
            // Without a frequency, the value is printed as -1.0GHz.
            sb.append("\ncpu频率:" + maxCpuFrequency + "GHz");
        }
        sb.append("\ndi:" + androidId);
        sb.append("\ndu:" + userId);
        sb.append("\n内存:" + CpuInfo.getTotalMemory(context));
        sb.append("\napp内存:" + StringUtils2.getAppMemory() + "M");
        float appMem = -1.0f;
        try {
            // Heap the runtime currently holds, in MiB: 50,331,648 bytes give 48.0, and -1.0 stays
            // if the call throws.
            appMem = 1.0f * ((float) Runtime.getRuntime().totalMemory()) / 1048576.0f;
        } catch (Throwable e) {
        }
        sb.append("\napp已分配内存:" + appMem + "M");
        sb.append("\nmarket:" + AppConfig.getMarketChannel());
        sb.append("\napVerNa:" + AppConfig.appSecret);
        sb.append("\napVerCo:" + AppConfig.versionCode);
        sb.append("\nsVer:" + SceManager.getInstance().getServiceVersion());
        sb.append("\ntvCoreVer:" + PluginUpgradeAgent.instance.getInstalledVersion(context, "tvcore"));
        sb.append("\npluVer:" + PluginInvoker2.getPluginVersion(context));
        sb.append("\nconnectNet:" + StringUtils2.getConnectedNetwork(context));
        sb.append("\ndeviceState:" + PluginInvoker2.getDevicePerformanceState());
        return sb.toString();
    }

    /**
     * Lets subclasses throw from onResponseSafely: an exception is logged with the thread name
     * instead of rethrown, and the body is closed in every case.
     */
    public static abstract class SafeCallback implements HttpCallback {
        public abstract void onResponseSafely(Call call, Response response) throws Exception;

        @Override
        public void onResponse(Call call, Response response) {
            try {
                onResponseSafely(call, response);
            } catch (Exception e) {
                Logger2.error("HttpHelper", Thread.currentThread().getName(), e);
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }
    }

}
