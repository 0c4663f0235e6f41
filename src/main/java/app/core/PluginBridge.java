/*
 * Static bridge to a plugin class that loadPlugin loads at runtime. It finds or extracts the
 * plugin file, loads it through a dex class loader, keeps the class in the shared plugin holder
 * and calls its startUp. Every other call looks up a method of that class by name through
 * AppUtils.invokeMethod with a null target, and each reflective call catches any throwable and
 * logs it. Until a class is loaded, forwarders do nothing and getters return fixed defaults.
 * initPlugins runs module upgrades in parallel and then starts the plugin.
 */
package app.core;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PluginBridge {

    /**
     * Kept even before loading. loadPlugin and initPlugins copy it into PluginUpgradeAgent.enabled.
     */
    public static boolean debug;

    /**
     * Null until loadPlugin first runs; after that it is non-null even when its class failed to
     * load.
     */
    public static PluginHolder plugin;


    /**
     * Skipped silently when no plugin class is loaded, like every forwarder below.
     */
    public static void addParams(String key, String value) {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "addParams", key, value);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    /**
     * attach page name
     */
    public static void attachPageName(String pageName) {
        try {
            if (plugin != null && plugin.pluginClass != null) {
                try {
                    // The page name is sent with a fixed false as the second argument.
                    AppUtils.invokeMethod(null, plugin.pluginClass, "attachPageName", pageName, false);
                } catch (Throwable e) {
                    android.util.Log.e("Plugin", "", e);
                }
            }
        } catch (Throwable e) {
            android.util.Log.e("Plugin",
                    "trackRecyclerViewClick= " + android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Defaults to the intelligent decoder when the plugin is missing or the call fails; otherwise
     * the plugin's number is mapped through DecoderType.fromValue.
     */
    public static DecoderType getCurrentDecoder() {
        DecoderType decoderType = DecoderType.INTELLIGENT_DECODER;
        if (plugin != null && plugin.pluginClass != null) {
            try {
                // Unboxing a null result throws here and is caught, so the default is kept.
                int i = (int) AppUtils.invokeMethod(null, plugin.pluginClass, "getCurrentDecoder");
                decoderType = DecoderType.fromValue(i);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
        return decoderType;
    }

    /**
     * Same flow as getCurrentDecoder, but it reads the default decoder instead of the current one.
     */
    public static DecoderType getDefaultDecoder() {
        DecoderType decoderType = DecoderType.INTELLIGENT_DECODER;
        if (plugin != null && plugin.pluginClass != null) {
            try {
                int i = (int) AppUtils.invokeMethod(null, plugin.pluginClass, "getDefaultDecoder");
                decoderType = DecoderType.fromValue(i);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
        return decoderType;

    }

    public static void clearChannelDecode() {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "clearChannelDecode");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static void saveChannelDecoder(DecoderType decoderType) {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                // Sends the enum's int value, the same number that getCurrentDecoder maps back
                // with fromValue; a null decoderType throws inside the try and is only logged.
                AppUtils.invokeMethod(null, plugin.pluginClass, "saveChannelDecoder", decoderType.value);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static void saveDefaultDecoder(DecoderType decoderType) {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "saveDefaultDecoder", decoderType.value);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }

    }

    /**
     * The flag is stored even when no plugin is loaded; only a plugin that is already loaded is
     * told directly.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "setDebug", isDebug);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }

    }

    public static synchronized void setTrackParams(Map<String, String> params) {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "setTrackParams", params);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }


    public static void initParams(Map<String, String> params) {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "initParams", params);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    /**
     * Returns -1 when loadPlugin has never run, -2 when it ran but found no class, -3 when the
     * plugin call threw, and 0 otherwise; a null data string is sent as empty.
     */
    public static synchronized int playChannel(String data) {
        int code = -1;
        if (plugin != null) {
            if (plugin.pluginClass == null) {
                return -2;
            }
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "playChannel", data == null ? "" : data);
                code = 0;
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
                code = -3;
            }
        }
        return code;
    }

    /**
     * Shares the class lock with playChannel and the toggles, so a stop never runs in the middle
     * of one of those calls.
     */
    public static synchronized void stopChannel() {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "stopChannel");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    /**
     * Each toggle forwards by name with no arguments; which player becomes active is decided by
     * the plugin.
     */
    public static synchronized void toggleSoftPlayer() {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "toggleSoftPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleIntelligentPlayer() {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "toggleIntelligentPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleHardPlayer() {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "toggleHardPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleDSJSoftPlayer() {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "toggleDSJSoftPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static void startPlugin(final Context context, final String appParams, final String miniParams,
                                   final ProgressListener listener) {
        // On the main thread the work is handed to an ActionRunnable on a new thread. On any other
        // thread loadPlugin runs in place, so its file and dex loading block the caller and the
        // listener is called on that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new ActionRunnable(context, appParams, miniParams, listener)).start();
        } else {
            loadPlugin(context, appParams, miniParams, listener);
        }
    }

    /**
     * Reports one code to the listener: -1 when no plugin file exists even after the built-in copy
     * is extracted, and then nothing else runs; -2 when the class could not be loaded; -4 when
     * startUp threw; 0 otherwise. The mini plugin never changes the code.
     */
    public static void loadPlugin(final Context context, final String appParams, final String miniParams,
                                  final ProgressListener listener) {
        PluginUpgradeAgent manager = PluginUpgradeAgent.instance;
        manager.enabled = debug;
        int code = 0;
        File file = manager.getPluginFile(context, "plugin");
        if (!file.exists()) {
            manager.extractBuiltIn(context, file, "plugin");
            if (!file.exists()) {
                if (listener != null) {
                    listener.onProgress(-1);
                }
                return;
            }
        }
        ClassLoader classLoader = AppUtils.loadDexClassLoader(context, file);
        // The holder is replaced before the class is known, so after a failed load plugin is
        // non-null with a null class, and playChannel returns -2 instead of -1.
        plugin = new PluginHolder();
        if (classLoader != null) {
            try {
                plugin.pluginClass = classLoader.loadClass(PluginHolder.className);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }

        if (plugin.pluginClass == null) {
            code = -2;
        } else {
            try {
                // A null appParams is sent as an empty string.
                AppUtils.invokeMethod(null, plugin.pluginClass, "startUp", context, appParams == null ? "" : appParams);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
                code = -4;
            }
        }

        // Null, empty or whitespace-only miniParams skip the mini plugin; otherwise its class
        // comes from the same class loader and its failures are only logged.
        if (miniParams == null || miniParams.trim().length() == 0) {
            // 不执行以下代码
        } else {
            MiniPluginInvoker.instance = new MiniPluginInvoker();
            if (classLoader != null) {
                try {
                    MiniPluginInvoker.instance.pluginClass = classLoader.loadClass(MiniPluginInvoker.className);

                } catch (Throwable e) {
                    android.util.Log.e("Plugin", "MiniPluginInvoker startUp loadClass", e);
                }
            }
            if (MiniPluginInvoker.instance.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, MiniPluginInvoker.instance.pluginClass, "startUp", context, miniParams == null ? "" : miniParams);
                } catch (Throwable e) {
                    android.util.Log.e("Plugin", "MiniPluginInvoker startUp", e);
                }
            }
        }

        if (listener != null) {
            listener.onProgress(code);
        }
    }

    /**
     * Returns -1 when the plugin is missing or the call fails, including a null result that cannot
     * be unboxed.
     */
    public static int getDevicePerformanceState() {
        int status = -1;
        if (plugin != null && plugin.pluginClass != null) {
            try {
                status = (int) AppUtils.invokeMethod(null, plugin.pluginClass, "getDevicePerformanceState");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return status;
    }

    /**
     * Returns false when the plugin is missing or the call fails.
     */
    public static boolean getNeedRefreshRender() {
        boolean needRefreshRender = false;
        if (plugin != null && plugin.pluginClass != null) {
            try {
                needRefreshRender = (boolean) AppUtils.invokeMethod(null, plugin.pluginClass, "getNeedRefreshRender");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return needRefreshRender;
    }

    /**
     * Returns empty when the plugin is missing or fails, but a null returned by the plugin passes
     * through as null.
     */
    public static String getCuuidData(Context context) {
        String cuuid = "";
        if (plugin != null && plugin.pluginClass != null) {
            try {
                cuuid = (String) AppUtils.invokeMethod(null, plugin.pluginClass, "getCuuidData", context);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return cuuid;
    }

    /**
     * Same defaults as getCuuidData: empty without a plugin, and null if the plugin returns null.
     */
    public static String getGeo() {
        String geo = "";
        if (plugin != null && plugin.pluginClass != null) {
            try {
                geo = (String) AppUtils.invokeMethod(null, plugin.pluginClass, "getGeo");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return geo;
    }

    public static synchronized void needReportData(boolean needReportData) {
        if (plugin != null && plugin.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, plugin.pluginClass, "needReportData", needReportData);
            } catch (Throwable th) {
                Log.e("Plugin", "", th);
            }
        }
    }

    /**
     * Returns 0 both for a real first index and when the plugin is missing or fails.
     */
    public static int getCurrentStreamIndex() {
        int index = 0;
        if (plugin != null && plugin.pluginClass != null) {
            try {
                index = (int) AppUtils.invokeMethod(null, plugin.pluginClass, "getCurrentStreamIndex");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return index;
    }

    /**
     * Returns null when the plugin is missing or fails. The cast is unchecked, so a map with other
     * element types is only noticed when its entries are read.
     */
    public static Map<String, List<String>> getCurrentStreams() {
        Map<String, List<String>> streams = null;

        if (plugin != null && plugin.pluginClass != null) {
            try {
                streams = (Map<String, List<String>>) AppUtils.invokeMethod(null, plugin.pluginClass, "getCurrentStreams");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return streams;
    }

    /**
     * Asks the upgrade agent for the installed version, without going through the plugin holder.
     */
    public static int getPluginVersion(Context context) {
        return PluginUpgradeAgent.instance.getInstalledVersion(context, "plugin");
    }

    public static int getTvcoreVersion(Context context) {
        return PluginUpgradeAgent.instance.getInstalledVersion(context, "tvcore");
    }


    /**
     * Sets up the shared upgrade agent, runs one upgrade task per module on a cached thread pool,
     * and waits for all of them before starting the plugin. The url replaces the agent's url only
     * when it is an http or https address, while params always replace its headers.
     */
    public static void initPlugins(Context context, String url, Map<String, String> params, final PluginListener listener) {
        PluginUpgradeAgent manager = PluginUpgradeAgent.instance;
        manager.enabled = debug;
        if (URLUtil.isNetworkUrl(url)) {
            manager.url = url;
        }
        manager.headers = params;

        List<PluginUpgradeTask> list = new ArrayList<>();
        list.add(new PluginUpgradeTask(manager, context, "promote"));
        list.add(new PluginUpgradeTask(manager, context, "plugin"));
        list.add(new PluginUpgradeTask(manager, context, "epg"));
        list.add(new PluginUpgradeTask(manager, context, "pp"));
        list.add(new PluginUpgradeTask(manager, context, "tvcore"));
        list.add(new PluginUpgradeTask(manager, context, "patch"));
        list.add(new PluginUpgradeTask(manager, context, "tencent"));

        List<? extends Future<?>> futures = null;
        try {
            // invokeAll blocks until every task has finished or failed; a new pool is created on
            // each call.
            futures = Executors.newCachedThreadPool().invokeAll(list);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        final List<Object> modules = new ArrayList<>();
        if (futures != null && !futures.isEmpty()) {
            for (Future<?> future : futures) {
                try {
                    // A task that threw makes get throw, so that task is skipped; only non-null
                    // results are kept.
                    if (future.isDone() && future.get() != null) {
                        modules.add(future.get());
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }

        if (listener != null) {
            // The listener must be a PluginUpdateCallback, or this cast throws.
            PluginUpdateCallback readyListener = (PluginUpdateCallback) listener;
            // Starts the plugin with the splash's context, two host class names as the app and
            // mini parameters, and a SplashInitListener that wraps the same callback.
            startPlugin(readyListener.splash.context, "com.ralredor.tvcore.player.LiveHost",
                    "com.ralredor.tvcore.player.MiniHost", new SplashInitListener(readyListener));
        }
    }


    /**
     * Has no methods; it only types the listener argument of initPlugins.
     */
    public interface PluginListener {
    }

}
