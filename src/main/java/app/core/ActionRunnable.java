/*
 * Wraps one plugin-load request as a Runnable so it can be queued or run on another thread. The
 * four values captured at construction are passed unchanged to PluginBridge.loadPlugin when run.
 */
package app.core;

import android.content.Context;

public final class ActionRunnable implements Runnable {
    public final Context context;
    public final String pluginName;
    public final String pluginApk;
    public final ProgressListener callback;

    public ActionRunnable(Context context, String pluginName, String pluginApk, ProgressListener callback) {
        this.context = context;
        this.pluginName = pluginName;
        this.pluginApk = pluginApk;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PluginBridge.loadPlugin(context, pluginName, pluginApk, callback);
    }
}
