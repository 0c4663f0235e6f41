/*
 * Loads one fixed class from a plugin dex file and forwards playback, decoder, stream and ad calls
 * to it by method name through AppUtils.invokeMethod, passing null as the target object. startUp
 * must run first: it builds the class loader and stores the loaded class in pluginClass. Every
 * wrapper except startUp and loadPlugin returns early with a fallback while that field is null.
 * Each forwarding wrapper catches any Throwable from the reflective call, logs it under TAG and
 * returns a neutral result instead of propagating it. The bridge's own int codes are 0 for
 * success, -1 for a missing file, -2 for no loaded class, -3 for a failed call and -4 for a failed
 * startUp.
 */
package com.ralredor.liveplugin;

import android.content.Context;
import android.util.Log;

import app.core.AppUtils;
import app.core.DecoderType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PluginBridge {

    /**
     * The tag is the simple class name, "PluginBridge", and is shared by every error log in this
     * class.
     */
    private static final String TAG = PluginBridge.class.getSimpleName();

    /**
     * Assigned only by loadPlugin. While it is null, every forwarding wrapper skips the reflective
     * call. It is a raw Class because the plugin type is only known at runtime.
     */
    private Class pluginClass;

    /**
     * A null loader returns without touching pluginClass. A missing class is logged rather than
     * thrown. pluginClass is assigned only when loadClass succeeds, so in any other case the field
     * keeps its earlier value.
     */
    void loadPlugin(ClassLoader classLoader) {
        if (classLoader == null) {
            return;
        }
        try {
            pluginClass = classLoader.loadClass("com.ralredor.plugin.LivePlugin_1");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * The map is passed through unchanged, null included; only a few methods below replace null
     * arguments before forwarding.
     */
    void initParams(Map<String, String> params) {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "initParams", new Object[]{params});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void addParams(String key, String value) {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "addParams", new Object[]{key, value});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void setDebug(boolean debug) {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "setDebug", new Object[]{debug});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * pluginFile must be non-null because exists() is called before any guard. Example: on a first
     * call, a dex without the expected class leaves pluginClass null and gives -2. A plugin
     * startUp that throws gives -4. A result of 0 only means the call returned without throwing.
     */
    int startUp(Context context, String params, File pluginFile) {
        if (!pluginFile.exists()) {
            return -1;
        }
        // The loader is rebuilt from the file on every startUp call, and the class resolved from
        // it replaces pluginClass when it is found.
        loadPlugin(AppUtils.loadDexClassLoader(context, pluginFile));
        if (pluginClass == null) {
            return -2;
        }
        // A null params becomes an empty string, so the plugin always receives a String here.
        if (params == null) {
            params = "";
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "startUp", new Object[]{context, params});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -4;
        }
        return 0;
    }

    /**
     * pluginClass stays set after this call, so later wrappers still reach the plugin.
     */
    void shutDown() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "shutDown", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void setTrackParams(Map<String, String> params) {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "setTrackParams", new Object[]{params});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void setCustomChannelStreams(Map<String, List<String>> streams) {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "setCustomChannelStreams", new Object[]{streams});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Success is 0 whatever the plugin method returns; only a thrown error gives -3.
     */
    int loadChannel(String channel) {
        if (pluginClass == null) {
            return -2;
        }
        // A null channel becomes "" before forwarding, as in playChannel and playTimeShiftChannel.
        if (channel == null) {
            channel = "";
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "loadChannel", new Object[]{channel});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -3;
        }
        return 0;
    }

    int playChannel(String channel) {
        if (pluginClass == null) {
            return -2;
        }
        if (channel == null) {
            channel = "";
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "playChannel", new Object[]{channel});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -3;
        }
        return 0;
    }

    int playTimeShiftChannel(String channel, long startTime) {
        if (pluginClass == null) {
            return -2;
        }
        if (channel == null) {
            channel = "";
        }
        try {
            // startTime is boxed to a Long in the argument array.
            AppUtils.invokeMethod(null, pluginClass, "playTimeShiftChannel", new Object[]{channel, startTime});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -3;
        }
        return 0;
    }

    /**
     * Unlike the channel methods, this returns the plugin's own int unchanged, so its values mix
     * with the bridge's -2 and -3.
     */
    int changeStreamByIndex(int index) {
        if (pluginClass == null) {
            return -2;
        }
        try {
            // Casting the Object result to int unboxes it. A null or non-Integer result throws
            // inside the try and becomes -3.
            return (int) AppUtils.invokeMethod(null, pluginClass, "changeStreamByIndex", new Object[]{index});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -3;
        }
    }

    int preStream() {
        if (pluginClass == null) {
            return -2;
        }
        try {
            return (int) AppUtils.invokeMethod(null, pluginClass, "preStream", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -3;
        }
    }

    int nextStream() {
        if (pluginClass == null) {
            return -2;
        }
        try {
            return (int) AppUtils.invokeMethod(null, pluginClass, "nextStream", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return -3;
        }
    }

    void stopChannel() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "stopChannel", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void stopPlay() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "stopPlay", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void resume() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "resume", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void onPrepared() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "onPrepared", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Returns false both when no plugin is loaded and when the call or the boolean cast fails, so
     * callers cannot tell these cases from a plugin that returned false.
     */
    boolean onError(int what, int extra) {
        if (pluginClass == null) {
            return false;
        }
        try {
            return (boolean) AppUtils.invokeMethod(null, pluginClass, "onError", new Object[]{what, extra});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    boolean onInfo(int what, int extra) {
        if (pluginClass == null) {
            return false;
        }
        try {
            return (boolean) AppUtils.invokeMethod(null, pluginClass, "onInfo", new Object[]{what, extra});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    void onCompletion() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "onCompletion", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void toggleHardPlayer() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "toggleHardPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void toggleSoftPlayer() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "toggleSoftPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    public void toggleIntelligentPlayer() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "toggleIntelligentPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * A null decodeType throws when .value is read inside the try, so the error is logged and
     * nothing is forwarded.
     */
    void saveDefaultDecoder(DecoderType decodeType) {
        if (pluginClass == null) {
            return;
        }
        try {
            // Only the enum's value field crosses the bridge, not the enum itself; the getters
            // below map the plugin's int back through DecoderType.fromValue.
            AppUtils.invokeMethod(null, pluginClass, "saveDefaultDecoder", new Object[]{decodeType.value});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void saveChannelDecoder(DecoderType decodeType) {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "saveChannelDecoder", new Object[]{decodeType.value});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    boolean haveChannelDecoder() {
        if (pluginClass == null) {
            return false;
        }
        try {
            return (boolean) AppUtils.invokeMethod(null, pluginClass, "haveChannelDecoder", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Falls back to INTELLIGENT_DECODER when the plugin is absent or the call fails. The mapping
     * of any other id is left to DecoderType.fromValue.
     */
    DecoderType getCurrentDecoder() {
        if (pluginClass == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        try {
            int id = (int) AppUtils.invokeMethod(null, pluginClass, "getCurrentDecoder", new Object[]{});
            return DecoderType.fromValue(id);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return DecoderType.INTELLIGENT_DECODER;
        }
    }

    /**
     * Uses the same fallback and mapping as getCurrentDecoder, but asks the plugin's
     * getDefaultDecoder.
     */
    DecoderType getDefaultDecoder() {
        if (pluginClass == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        try {
            int id = (int) AppUtils.invokeMethod(null, pluginClass, "getDefaultDecoder", new Object[]{});
            return DecoderType.fromValue(id);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return DecoderType.INTELLIGENT_DECODER;
        }
    }


    /**
     * Returns null when no plugin is loaded or the call fails. The generic cast is unchecked at
     * runtime, so a map with other element types gets through here and fails later, where a caller
     * reads it.
     */
    Map<String, List<String>> getCurrentStreams() {
        if (pluginClass == null) {
            return null;
        }
        try {
            return (Map<String, List<String>>) AppUtils.invokeMethod(null, pluginClass, "getCurrentStreams", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    Map<String, List<String>> getCurrentShifts() {
        if (pluginClass == null) {
            return null;
        }
        try {
            return (Map<String, List<String>>) AppUtils.invokeMethod(null, pluginClass, "getCurrentShifts", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * The fallback 0 is the same value a plugin at index 0 would report, so callers cannot tell
     * the two apart.
     */
    int getCurrentStreamIndex() {
        if (pluginClass == null) {
            return 0;
        }
        try {
            return (Integer) AppUtils.invokeMethod(null, pluginClass, "getCurrentStreamIndex", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return 0;
        }
    }

    void clearPlayData() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "clearPlayData", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void clearChannelDecode() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "clearChannelDecode", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    void clearDefaultDecode() {
        if (pluginClass == null) {
            return;
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "clearDefaultDecode", new Object[]{});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * A null plugin result becomes "", and a non-String result fails the cast and also gives "",
     * so this method never returns null.
     */
    String getISPId() {
        if (pluginClass == null) {
            return "";
        }
        try {
            Object o = AppUtils.invokeMethod(null, pluginClass, "getISPId", new Object[]{});
            return o == null ? "" : (String) o;
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return "";
        }
    }

    /**
     * Unlike getISPId, a missing plugin, a null result and a failure all give null here.
     */
    String[] getDNSArray() {
        if (pluginClass == null) {
            return null;
        }
        try {
            Object o = AppUtils.invokeMethod(null, pluginClass, "getDNSArray", new Object[]{});
            return o == null ? null : (String[]) o;
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    boolean checkIsMobile(Context context) {
        if (pluginClass == null) {
            return false;
        }
        try {
            return (boolean) AppUtils.invokeMethod(null, pluginClass, "checkIsMobile", new Object[]{context});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    /**
     * A null result from the plugin is passed through as null; only a missing plugin or a failure
     * gives "".
     */
    String getCacheOffline(String url) {
        if (pluginClass == null) {
            return "";
        }
        try {
            return (String) AppUtils.invokeMethod(null, pluginClass, "getCacheOffline", new Object[]{url});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return "";
        }
    }

    /**
     * A null label becomes "" and a null params becomes an empty HashMap, so the plugin gets
     * non-null references; width is forwarded unchanged.
     */
    void showSplashAd(String label, int width, Map<String, String> params) {
        if (pluginClass == null) {
            return;
        }
        if (label == null) {
            label = "";
        }
        if (params == null) {
            params = new HashMap<>();
        }
        try {
            AppUtils.invokeMethod(null, pluginClass, "showSplashAd", new Object[]{label, width, params});
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }
}
