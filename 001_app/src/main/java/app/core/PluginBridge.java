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

/**
 * Every call is forwarded by reflection to static methods of the loaded plugin class. While the
 * plugin or its class is missing, calls are skipped and getters return their defaults. Failures
 * are logged, never rethrown.
 */
public class PluginBridge {

    /**
     * Kept even before loading. loadPlugin and initPlugins copy it into PluginManager.enabled.
     */
    public static boolean debug;

    /**
     * Replaced on each load. Its clazz is null while loading is under way and when the class fails
     * to load.
     */
    public static PluginConstants plugin;


    public static void addParams(String key, String value) {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "addParams", key, value);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    /**
     * attach page name
     */
    public static void attachPageName(String pageName) {
        // The inner catch logs invocation failures. The outer catch logs anything else that
        // escapes.
        try {
            if (plugin != null && plugin.clazz != null) {
                try {
                    PluginInvoker.invoke(null, plugin.clazz, "attachPageName", pageName, false);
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
     * Defaults to INTELLIGENT_DECODER when nothing is loaded or the call fails.
     */
    public static DecoderType getCurrentDecoder() {
        DecoderType decoderType = DecoderType.INTELLIGENT_DECODER;
        if (plugin != null && plugin.clazz != null) {
            try {
                // A null result fails the unboxing cast; the exception is caught and the default
                // is kept.
                int i = (int) PluginInvoker.invoke(null, plugin.clazz, "getCurrentDecoder");
                decoderType = DecoderType.fromCode(i);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
        return decoderType;
    }

    public static DecoderType getDefaultDecoder() {
        DecoderType decoderType = DecoderType.INTELLIGENT_DECODER;
        if (plugin != null && plugin.clazz != null) {
            try {
                int i = (int) PluginInvoker.invoke(null, plugin.clazz, "getDefaultDecoder");
                decoderType = DecoderType.fromCode(i);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
        return decoderType;

    }

    public static void clearChannelDecode() {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "clearChannelDecode");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static void saveChannelDecoder(DecoderType decoderType) {
        if (plugin != null && plugin.clazz != null) {
            try {
                // A null decoderType throws inside the try, so it is logged like any other
                // failure.
                PluginInvoker.invoke(null, plugin.clazz, "saveChannelDecoder", decoderType.code);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static void saveDefaultDecoder(DecoderType decoderType) {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "saveDefaultDecoder", decoderType.code);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }

    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "setDebug", isDebug);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }

    }

    public static synchronized void setTrackParams(Map<String, String> params) {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "setTrackParams", params);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }


    public static void initParams(Map<String, String> params) {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "initParams", params);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    /**
     * Returns 0 on success, -1 when no plugin was loaded, -2 when its class is missing and -3 when
     * the call throws. Null data is sent as "".
     */
    public static synchronized int playChannel(String data) {
        int code = -1;
        if (plugin != null) {
            if (plugin.clazz == null) {
                return -2;
            }
            try {
                PluginInvoker.invoke(null, plugin.clazz, "playChannel", data == null ? "" : data);
                code = 0;
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
                code = -3;
            }
        }
        return code;
    }

    /**
     * The synchronized playback controls share the class lock, so they never run at the same time
     * as each other.
     */
    public static synchronized void stopChannel() {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "stopChannel");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleSoftPlayer() {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "toggleSoftPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleIntelligentPlayer() {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "toggleIntelligentPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleHardPlayer() {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "toggleHardPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    public static synchronized void toggleDSJSoftPlayer() {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "toggleDSJSoftPlayer");
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }
    }

    /**
     * On the main thread, loading moves to a new thread. Otherwise it runs inline, and the
     * listener is called on the caller's thread.
     */
    public static void startPlugin(final Context context, final String appParams, final String miniParams,
                                   final ProgressListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new ActionRunnable(context, appParams, miniParams, listener)).start();
        } else {
            loadPlugin(context, appParams, miniParams, listener);
        }
    }

    public static void loadPlugin(final Context context, final String appParams, final String miniParams,
                                  final ProgressListener listener) {
        // Reports through the listener: 0 on success, -1 when no module file exists, -2 when the
        // class fails to load, and -4 when startUp throws.
        PluginManager manager = PluginManager.INSTANCE;
        manager.enabled = debug;
        int code = 0;
        File file = PluginManager.getModuleFile(context, "plugin");
        if (!file.exists()) {
            // A built-in copy is extracted when no module file exists yet.
            PluginManager.extractBuiltIn(context, file, "plugin");
            // Returning here leaves the previous plugin object in place.
            if (!file.exists()) {
                if (listener != null) {
                    listener.onProgress(-1);
                }
                return;
            }
        }
        ClassLoader classLoader = PluginInvoker.createClassLoader(context, file);
        // From here until the class loads, other callers see a null clazz and skip their calls.
        plugin = new PluginConstants();
        if (classLoader != null) {
            try {
                plugin.clazz = classLoader.loadClass(PluginConstants.PLUGIN_PACKAGE);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
            }
        }

        if (plugin.clazz == null) {
            code = -2;
        } else {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "startUp", context, appParams == null ? "" : appParams);
            } catch (Throwable e) {
                android.util.Log.e("Plugin", "", e);
                code = -4;
            }
        }

        // The mini plugin loads only for non-blank miniParams. Its failures are logged but do not
        // change the reported code.
        if (miniParams == null || miniParams.trim().length() == 0) {
            // 不执行以下代码
        } else {
            Utils.miniPluginInvoker = new PluginInfo();
            if (classLoader != null) {
                try {
                    // The mini plugin uses the same class loader as the main plugin.
                    Utils.miniPluginInvoker.clazz = classLoader.loadClass(PluginInfo.PLUGIN_PACKAGE);

                } catch (Throwable e) {
                    android.util.Log.e("Plugin", "MiniPluginInvoker startUp loadClass", e);
                }
            }
            if (Utils.miniPluginInvoker.clazz != null) {
                try {
                    PluginInvoker.invoke(null, Utils.miniPluginInvoker.clazz, "startUp", context, miniParams == null ? "" : miniParams);
                } catch (Throwable e) {
                    android.util.Log.e("Plugin", "MiniPluginInvoker startUp", e);
                }
            }
        }

        // The listener is called on every path past the file check, including failures.
        if (listener != null) {
            listener.onProgress(code);
        }
    }

    /**
     * Each getter keeps its default on failure: -1 here, then false, "", "", 0 and null.
     */
    public static int getDevicePerformanceState() {
        int status = -1;
        if (plugin != null && plugin.clazz != null) {
            try {
                status = (int) PluginInvoker.invoke(null, plugin.clazz, "getDevicePerformanceState");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return status;
    }

    public static boolean getNeedRefreshRender() {
        boolean needRefreshRender = false;
        if (plugin != null && plugin.clazz != null) {
            try {
                needRefreshRender = (boolean) PluginInvoker.invoke(null, plugin.clazz, "getNeedRefreshRender");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return needRefreshRender;
    }

    public static String getCuuidData(Context context) {
        String cuuid = "";
        if (plugin != null && plugin.clazz != null) {
            try {
                cuuid = (String) PluginInvoker.invoke(null, plugin.clazz, "getCuuidData", context);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return cuuid;
    }

    public static String getGeo() {
        String geo = "";
        if (plugin != null && plugin.clazz != null) {
            try {
                geo = (String) PluginInvoker.invoke(null, plugin.clazz, "getGeo");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return geo;
    }

    public static synchronized void needReportData(boolean needReportData) {
        if (plugin != null && plugin.clazz != null) {
            try {
                PluginInvoker.invoke(null, plugin.clazz, "needReportData", needReportData);
            } catch (Throwable th) {
                Log.e("Plugin", "", th);
            }
        }
    }

    public static int getCurrentStreamIndex() {
        int index = 0;
        if (plugin != null && plugin.clazz != null) {
            try {
                index = (int) PluginInvoker.invoke(null, plugin.clazz, "getCurrentStreamIndex");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return index;
    }

    /**
     * Callers must handle null, which is returned when nothing is loaded or the call fails.
     */
    public static Map<String, List<String>> getCurrentStreams() {
        Map<String, List<String>> streams = null;

        if (plugin != null && plugin.clazz != null) {
            try {
                streams = (Map<String, List<String>>) PluginInvoker.invoke(null, plugin.clazz, "getCurrentStreams");
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        return streams;
    }

    /**
     * Module names must match those used by the upgrade tasks in initPlugins.
     */
    public static int getPluginVersion(Context context) {
        return PluginManager.getModuleVersion(context, "plugin");
    }

    public static int getTvcoreVersion(Context context) {
        return PluginManager.getModuleVersion(context, "tvcore");
    }


    /**
     * Runs the upgrade tasks for all seven modules, then starts the plugin with the host class
     * names.
     */
    public static void initPlugins(Context context, String url, Map<String, String> params, final PluginListener listener) {
        PluginManager manager = PluginManager.INSTANCE;
        manager.enabled = debug;
        URLUtil.isNetworkUrl(url);
        manager.extras = params;

        List<ModuleUpgradeTask> list = new ArrayList<>();
        list.add(new ModuleUpgradeTask(manager, context, "promote"));
        list.add(new ModuleUpgradeTask(manager, context, "plugin"));
        list.add(new ModuleUpgradeTask(manager, context, "epg"));
        list.add(new ModuleUpgradeTask(manager, context, "pp"));
        list.add(new ModuleUpgradeTask(manager, context, "tvcore"));
        list.add(new ModuleUpgradeTask(manager, context, "patch"));
        list.add(new ModuleUpgradeTask(manager, context, "tencent"));

        List<? extends Future<?>> futures = null;
        try {
            // invokeAll blocks the calling thread until every upgrade task finishes.
            futures = Executors.newCachedThreadPool().invokeAll(list);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        final List<Object> modules = new ArrayList<>();
        if (futures != null && !futures.isEmpty()) {
            for (Future<?> future : futures) {
                try {
                    // Only non-null results are kept. A task that threw is logged and skipped.
                    if (future.isDone() && future.get() != null) {
                        modules.add(future.get());
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }

        if (listener != null) {
            // The listener must be a PluginsReadyListener, or this cast throws.
            PluginsReadyListener readyListener = (PluginsReadyListener) listener;
            startPlugin(readyListener.owner.context, "com.ralredor.tvcore.player.LiveHost",
                    "com.ralredor.tvcore.player.MiniHost", new PluginStartListener(readyListener));
        }
    }


    public interface PluginListener {
    }

}
