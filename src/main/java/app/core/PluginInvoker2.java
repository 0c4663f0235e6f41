/*
 * Loads a plugin class from a dex file through a class loader and forwards player and channel
 * commands to its static methods by reflection. startPlugin, or startPluginAsync, must run first
 * because it publishes the shared volatile pluginHolder. Each forwarding method reads that holder
 * and returns a default value or status code when it is null, has no class, or the reflective call
 * throws. initPlugins refreshes four module files in parallel through PluginUpgradeTask and then
 * starts the plugin with the given callback's context. The calls that change playback state are
 * synchronized on the class, so they run one at a time.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PluginInvoker2  {

    /**
     * Marker with no members. initPlugins casts it to PluginUpdateCallback, so any other implementation
     * throws there.
     */
    public interface Cancellable {

    }
    /**
     * Stays null until startPlugin first runs, and each later startPlugin call replaces it with a
     * new holder. Most readers copy it into a local for their null checks.
     */
    public static volatile PluginHolder pluginHolder;

    /**
     * Passes one of these result codes to the callback: -1 when the plugin file is still missing
     * after extraction, -2 when the class could not be loaded, -4 when startUp throws, and 0 on
     * success. The callback runs on the calling thread.
     */
    public static void startPlugin(Context ctx, String pluginName, ProgressListener callback) {
        PluginUpgradeAgent pluginUpgradeAgent = PluginUpgradeAgent.instance;
        // The built-in copy is extracted only when no file is present, so an existing file is used
        // as it is.
        File pluginFile = pluginUpgradeAgent.getPluginFile(ctx, "plugin");
        if (!pluginFile.exists()) {
            pluginUpgradeAgent.extractBuiltIn(ctx, pluginFile, "plugin");
        }
        int result;
        // A fresh holder replaces any earlier one once loading has been attempted. A failed load
        // therefore leaves pluginClass null, and later calls take the not-loaded path.
        PluginHolder holder = new PluginHolder();
        if (!pluginFile.exists()) {
            pluginHolder = holder;
            result = -1;
        } else {
            // A null loader leaves pluginClass unset, and that maps to -2 below.
            ClassLoader pluginClassLoader = AppUtils.loadDexClassLoader(ctx, pluginFile);
            if (pluginClassLoader != null) {
                try {
                    holder.pluginClass = pluginClassLoader.loadClass(PluginHolder.className);
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
            // The holder is published before startUp is invoked, so forwarding calls made while
            // start-up runs already see the loaded class.
            pluginHolder = holder;
            if (holder.pluginClass == null) {
                result = -2;
            } else {
                try {
                    // A null name is replaced so that startUp always receives a String.
                    if (pluginName == null) {
                        pluginName = "";
                    }
                    // startUp is static on the plugin class, so the target is null. It receives
                    // the context and the name.
                    AppUtils.invokeMethod(null, holder.pluginClass, "startUp", new Object[]{ctx, pluginName});
                    result = 0;
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    result = -4;
                }
            }
        }
        if (callback != null) {
            callback.onProgress(result);
        }
    }

    /**
     * Asks the plugin for its decoder as an integer and maps it through DecoderType.fromValue.
     * INTELLIGENT_DECODER is returned when nothing is loaded, or when the call or the Integer cast
     * throws.
     */
    public static DecoderType getCurrentDecoder() {
        PluginHolder holder = pluginHolder;
        if (holder == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        DecoderType decoderType = null;
        if (holder.pluginClass == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        try {
            decoderType = DecoderType.fromValue((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getCurrentDecoder", new Object[0]));
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
            decoderType = DecoderType.INTELLIGENT_DECODER;
        }
        return decoderType;
    }

    /**
     * Returns 0 both when no plugin is loaded and when the call fails, so a 0 does not prove that
     * the plugin answered. A null result fails in intValue, which the catch turns into 0.
     */
    public static int getCurrentStreamIndex() {
        int currentStreamIndex = 0;
        PluginHolder holder = pluginHolder;
        if (holder == null || holder.pluginClass == null) {
            return 0;
        }
        try {
            currentStreamIndex = ((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getCurrentStreamIndex", new Object[0])).intValue();
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
        }
        return currentStreamIndex;
    }

    /**
     * Returns null when no class is loaded or the call fails. Otherwise the plugin's map is
     * returned through a raw cast that does not inspect its entries.
     */
    public static Map<String, List<String>> getCurrentStreams() {
        Map<String, List<String>> allStreams = null;
        PluginHolder holder = pluginHolder;
        if (holder == null || holder.pluginClass == null) {
            return null;
        }
        try {
            allStreams = (Map) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getCurrentStreams", new Object[0]);
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
        }
        return allStreams;
    }

    /**
     * Uses the same fallbacks as getCurrentDecoder but asks the plugin's getDefaultDecoder
     * instead.
     */
    public static DecoderType getDefaultDecoder() {
        PluginHolder holder = pluginHolder;
        if (holder == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        DecoderType decoderType = null;
        if (holder.pluginClass == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        try {
            decoderType = DecoderType.fromValue((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getDefaultDecoder", new Object[0]));
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
            decoderType = DecoderType.INTELLIGENT_DECODER;
        }
        return decoderType;
    }

    /**
     * -1 means no value was obtained: there is no holder, no class, or the call failed.
     */
    public static int getDevicePerformanceState() {
        PluginHolder holder = pluginHolder;
        if (holder == null) {
            return -1;
        }
        if (holder.pluginClass == null) {
            return -1;
        }
        int devicePerformanceState = -1;
        try {
            devicePerformanceState = ((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getDevicePerformanceState", new Object[0])).intValue();
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
        }
        return devicePerformanceState;
    }

    /**
     * Returns an empty string when nothing is loaded or the call fails. A null returned by the
     * plugin is passed through unchanged.
     */
    public static String getGeo() {
        PluginHolder holder = pluginHolder;
        if (holder == null) {
            return "";
        }
        if (holder.pluginClass == null) {
            return "";
        }
        String geo = "";
        try {
            geo = (String) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getGeo", new Object[0]);
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
        }
        return geo;
    }

    /**
     * A null or non-Boolean result throws during the cast or unboxing and is caught, which gives
     * false.
     */
    public static boolean getNeedRefreshRender() {
        PluginHolder holder = pluginHolder;
        if (holder == null) {
            return false;
        }
        if (holder.pluginClass == null) {
            return false;
        }
        boolean needRefreshRender = false;
        try {
            needRefreshRender = (Boolean) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "getNeedRefreshRender", new Object[0]);
        } catch (Throwable e) {
            Log.e("PluginInvoker", "", e);
        }
        return needRefreshRender;
    }

    /**
     * These status codes are shared with preStream and changeStreamByIndex: -1 means no holder, -2
     * means no class, and -3 means the call failed. Otherwise the plugin's own integer is
     * returned. The static synchronized modifier and the inner block lock the same class monitor.
     */
    public static synchronized int nextStream() {
        int nextStream;
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder == null) {
                return -1;
            } else if (holder.pluginClass == null) {
                return -2;
            } else {
                try {
                    nextStream = ((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "nextStream", new Object[0])).intValue();
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    nextStream = -3;
                }
                return nextStream;
            }
        }
    }

    /**
     * Steps to the previous stream and returns the same codes as nextStream.
     */
    public static synchronized int preStream() {
        int preStream;
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder == null) {
                return -1;
            } else if (holder.pluginClass == null) {
                return -2;
            } else {
                try {
                    preStream = ((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "preStream", new Object[0])).intValue();
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    preStream = -3;
                }
                return preStream;
            }
        }
    }

    /**
     * Does nothing when no class is loaded, and a failure is only logged, so the caller cannot
     * tell whether the channel stopped.
     */
    public static synchronized void stopChannel() {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "stopChannel", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * Returns nothing, so a missing plugin or a failed call is visible only in the log.
     */
    public static synchronized void stopPlay() {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "stopPlay", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * The plugin method is looked up as toggleDSJSoftPlayer, with a different case from this
     * wrapper's name. Reflection needs that exact spelling.
     */
    public static synchronized void toggleDsjSoftPlayer() {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "toggleDSJSoftPlayer", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * Switches to the plugin's hard player. It has no return value, so failures show only in the
     * log.
     */
    public static synchronized void toggleHardPlayer() {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "toggleHardPlayer", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * Switches to the plugin's intelligent player, with the same silent no-op when nothing is
     * loaded.
     */
    public static synchronized void toggleIntelligentPlayer() {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "toggleIntelligentPlayer", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * Switches to the plugin's soft player, with the same silent no-op when nothing is loaded.
     */
    public static synchronized void toggleSoftPlayer() {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "toggleSoftPlayer", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * The map is passed as the only argument. Unlike the String-taking calls, no empty value
     * replaces a null map here.
     */
    public static synchronized void setTrackParams(Map<String, String> trackParams) {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "setTrackParams", new Object[]{trackParams});
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 once the reflective call comes back without throwing, whatever the plugin did with
     * it. Otherwise -1, -2 or -3 as in nextStream. A null pluginName is sent as the empty string.
     */
    public static synchronized int playChannel(String pluginName) {
        int playChannel;
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder == null) {
                return -1;
            } else if (holder.pluginClass == null) {
                return -2;
            } else {
                try {
                    if (pluginName == null) {
                        pluginName = "";
                    }
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "playChannel", new Object[]{pluginName});
                    playChannel = 0;
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    playChannel = -3;
                }
                return playChannel;
            }
        }
    }

    /**
     * Sends the enum's integer value. A null decoderType throws NullPointerException inside the
     * try, and that is only logged.
     */
    public static void saveDefaultDecoder(DecoderType decoderType) {
        PluginHolder holder = pluginHolder;
        if (holder != null) {
            if (holder.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "saveDefaultDecoder", new Object[]{Integer.valueOf(decoderType.value)});
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
    }

    /**
     * Runs without the class lock, unlike the playback calls. Before startPlugin has loaded a
     * class the pair is dropped, because nothing stores it here.
     */
    public static void addParams(String key, String value) {
        PluginHolder holder = pluginHolder;
        if (holder != null) {
            if (holder.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "addParams", new Object[]{key, value});
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
    }

    /**
     * Takes the same map shape that getCurrentStreams returns and passes it under the class lock.
     */
    public static synchronized void setCustomChannelStreams(Map<String, List<String>> map) {
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder != null) {
                if (holder.pluginClass != null) {
                    try {
                        AppUtils.invokeMethod(null, pluginHolder.pluginClass, "setCustomChannelStreams", new Object[]{map});
                    } catch (Throwable e) {
                        Log.e("PluginInvoker", "", e);
                    }
                }
            }
        }
    }

    /**
     * The index is boxed to Integer with no range check here. Codes follow nextStream, so a plugin
     * result of -1 to -3 looks the same as this wrapper's own codes.
     */
    public static synchronized int changeStreamByIndex(int i) {
        int intValue;
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder == null) {
                return -1;
            } else if (holder.pluginClass == null) {
                return -2;
            } else {
                try {
                    intValue = ((Integer) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "changeStreamByIndex", new Object[]{Integer.valueOf(i)})).intValue();
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    intValue = -3;
                }
                return intValue;
            }
        }
    }

    /**
     * Whether the plugin holds decoders chosen for single channels (false without a plugin, or
     * when the call fails).
     */
    public static boolean haveChannelDecoder() {
        // Unlike most methods, this one reads the volatile field directly instead of through a
        // local copy.
        if (pluginHolder == null || pluginHolder.pluginClass == null) {
            return false;
        }
        try {
            // A null result fails unboxing and lands in the catch, which returns false.
            return (Boolean) AppUtils.invokeMethod(null, pluginHolder.pluginClass, "haveChannelDecoder", new Object[0]);
        } catch (Throwable ex) {
            Log.e("PluginInvoker", "", ex);
            return false;
        }
    }

    /**
     * Fires and forgets like saveChannelDecoder. A missing plugin is ignored without any log
     * entry.
     */
    public static void clearChannelDecode() {
        PluginHolder holder = pluginHolder;
        if (holder != null) {
            if (holder.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "clearChannelDecode", new Object[0]);
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
    }

    /**
     * Reads the installed version from the upgrade agent, so it does not depend on pluginHolder
     * and works before startPlugin.
     */
    public static int getPluginVersion(Context context) {
        return PluginUpgradeAgent.instance.getInstalledVersion(context, "plugin");
    }
    /**
     * Reaches the plugin only after startPlugin has loaded the class. Earlier calls are dropped.
     */
    public static void initParams(Map<String, String> map) {
        PluginHolder holder = pluginHolder;
        if (holder != null) {
            if (holder.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "initParams", new Object[]{map});
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
    }
    /**
     * Follows the same contract as playChannel: null becomes the empty string, 0 is returned when
     * the call comes back, and -1, -2 or -3 otherwise.
     */
    public static synchronized int loadChannel(String str) {
        int loadChannel;
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder == null) {
                return -1;
            } else if (holder.pluginClass == null) {
                return -2;
            } else {
                try {
                    if (str == null) {
                        str = "";
                    }
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "loadChannel", new Object[]{str});
                    loadChannel = 0;
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    loadChannel = -3;
                }
                return loadChannel;
            }
        }
    }
    /**
     * Boxes the long into the argument array next to the channel string. A null string is sent as
     * empty, and the status codes follow playChannel.
     */
    public static synchronized int playTimeShiftChannel(String str, long j) {
        int playTimeShiftChannel;
        synchronized (PluginInvoker2.class) {
            PluginHolder holder = pluginHolder;
            if (holder == null) {
                return -1;
            } else if (holder.pluginClass == null) {
                return -2;
            } else {
                try {
                    if (str == null) {
                        str = "";
                    }
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "playTimeShiftChannel", new Object[]{str, Long.valueOf(j)});
                    playTimeShiftChannel = 0;
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                    playTimeShiftChannel = -3;
                }
                return playTimeShiftChannel;
            }
        }
    }
    /**
     * As with saveDefaultDecoder, a null decoderType ends in a NullPointerException that is only
     * logged.
     */
    public static void saveChannelDecoder(DecoderType decoderType) {
        PluginHolder holder = pluginHolder;
        if (holder != null) {
            if (holder.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "saveChannelDecoder", new Object[]{Integer.valueOf(decoderType.value)});
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
    }
    /**
     * Has no effect until a plugin class has been loaded.
     */
    public static void setDebug(boolean z) {
        PluginHolder holder = pluginHolder;
        if (holder != null) {
            if (holder.pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginHolder.pluginClass, "setDebug", new Object[]{Boolean.valueOf(z)});
                } catch (Throwable e) {
                    Log.e("PluginInvoker", "", e);
                }
            }
        }
    }

    /**
     * On the main thread the load runs on a new thread, which keeps file extraction and class
     * loading off it. On any other thread it runs inline and returns only after the callback.
     * Either way the callback runs on the thread that did the work.
     */
    public static void startPluginAsync(final Context ctx, final String pluginName, final ProgressListener callback) {
        if (AppUtils.isMainThread()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    startPlugin(ctx, pluginName, callback);
                }
            }).start();
        } else {
            startPlugin(ctx, pluginName, callback);
        }
    }

    /**
     * Only a network URL replaces the agent's url, so any other value keeps the previous one. The
     * headers are always replaced, even by null.
     */
    public static void initPlugins(Context context, String url, Map<String,String> headers, Cancellable cancellable) {
        PluginUpgradeAgent agent = PluginUpgradeAgent.instance;
        if (URLUtil.isNetworkUrl(url)) {
            agent.url = url;
        }
        agent.headers = headers;
        List<Future<Object>> results = null;
        List<Callable<Object>> tasks = new ArrayList<Callable<Object>>();
        // Builds one upgrade task for each of the four module names.
        tasks.add(new PluginUpgradeTask(agent, context, "plugin"));
        tasks.add(new PluginUpgradeTask(agent, context, "epg"));
        tasks.add(new PluginUpgradeTask(agent, context, "pp"));
        tasks.add(new PluginUpgradeTask(agent, context, "tvcore"));
        try {
            // Each call creates a new cached pool, and invokeAll blocks until every task has
            // finished or thrown. If invokeAll itself throws, results stays null and the
            // collection step is skipped.
            results = Executors.newCachedThreadPool().invokeAll(tasks);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        List<Object> loadedPlugins = new ArrayList<Object>();
        if(results!=null&&!results.isEmpty()) {
            for (Future<Object> future : results) {
                try {
                    // A task that threw makes get() throw ExecutionException, which is logged, and
                    // that task is skipped.
                    if (future.isDone()) {
                        if (future.get() != null) {
                            loadedPlugins.add(future.get());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a cancellable the modules are refreshed but the plugin is not started.
        if(cancellable==null) {
            return;
        }
        // The cancellable must be a PluginUpdateCallback. Its owner's context starts the plugin with the
        // host class name below.
        PluginUpdateCallback richInitListener = (PluginUpdateCallback) cancellable;
        // Starts the plugin from the callback's splash context. SplashInitListener wraps the
        // callback and receives startPlugin's result code.
        startPluginAsync(richInitListener.splash.context, "com.ralredor.tvcore.player.LiveHost",
                new SplashInitListener(richInitListener));
    }
}
