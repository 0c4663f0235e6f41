/*
 * Loads a plugin from a file into one shared PluginInvoker and forwards calls to it by method
 * name. startUp must run first: it prepares the plugin file, creates the invoker and calls the
 * plugin's startUp with the context. The other methods log a warning and return early (crawl
 * returns an empty string) while the invoker is unset, and they log rather than rethrow any
 * Throwable from the plugin.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * P2P service manager is responsible for managing and communicating with P2P plugin.
 */
public class P2PServiceManager {
    public Context context;

    /**
     * Static, so every instance in the process shares one invoker; volatile, so a value set by
     * startUp is visible to other threads.
     */
    public static volatile PluginInvoker invoker;

    public static final String pluginTarget = AppUtils.decodeBase64("Y29tLmRpYW5zaGlqaWEuc3BpZGVyLnBwLlNwaWRlckltcGw=");

    public P2PServiceManager(Context context) {
        this.context = context;
    }

    public final void startUp() {
        // Calling startUp again in a process that already holds an invoker ends the process with
        // status 0 instead of creating a second one.
        if (invoker != null) {
            System.exit(0);
        }

        PluginUpgradeAgent pluginUpgradeAgent = PluginUpgradeAgent.instance;
        File p2pFile = pluginUpgradeAgent.getPluginFile(context, "pp");
        // If no plugin file exists for key "pp", the built-in copy is extracted to that path
        // before the invoker loads it.
        if (!p2pFile.exists()) {
            pluginUpgradeAgent.extractBuiltIn(context, p2pFile, "pp");
        }

        invoker = new PluginInvoker(context, pluginTarget, p2pFile);
        if (invoker == null) {
            Log.w("P2PServiceManager", "startUp: invoker is null.");
            return;
        }

        try {
            invoker.invoke("startUp", context);
        } catch (Throwable ex) {
            Log.e("P2PServiceManager", "startUp", ex);
        }
    }

    public void stopPlay(String link) {
        if (invoker == null) {
            Log.w("P2PServiceManager", "stopPlay: invoker is null.");
            return;
        }
        try {
            invoker.invoke("stopPlay", (AppUtils.isBlank(link) ? "" : link));
        } catch (Throwable ex) {
            Log.w("P2PServiceManager", "stopPlay", ex);
        }
    }

    public void shutDown() {
        if (invoker == null) {
            Log.w("P2PServiceManager", "shutDown: invoker is null.");
            return;
        }
        try {
            invoker.invoke("shutDown");
        } catch (Throwable ex) {
            Log.w("P2PServiceManager", "shutDown", ex);
        }
    }

    public String crawl(String link) {
        if (invoker == null) {
            Log.w("P2PServiceManager", "crawl: invoker is null.");
            return "";
        }

        if (AppUtils.isBlank(link)) {
            Log.w("P2PServiceManager", "crawl: link is empty.");
            return "";
        }

        try {
            // Any Throwable, including a failed cast of the plugin's result to String, gives an
            // empty string.
            return (String) invoker.invoke("crawl", context, link);
        } catch (Throwable e) {
            Log.w("P2PServiceManager", "crawl", e);
            return "";
        }
    }

    public void setTimeout(long timeout) {
        if (invoker == null) {
            Log.w("P2PServiceManager", "setTimeout: invoker is null.");
            return;
        }

        try {
            invoker.invoke("setTimeout", timeout);
        } catch (Throwable ex) {
            Log.w("P2PServiceManager", "setTimeout", ex);
        }
    }
}
