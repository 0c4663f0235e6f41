package app.core;

import android.content.Context;

import java.util.Map;

/**
 * Defers plugin initialisation: it keeps the context, channel, params map and cancellable callback
 * given at construction and passes them unchanged to PluginInvoker2.initPlugins on whichever
 * thread runs it.
 */
public final class InitTask implements Runnable {

    public final Context context;
    public final String channel;
    public final Map params;
    public final PluginInvoker2.Cancellable callback;

    public InitTask(Context context, String channel, Map params, PluginInvoker2.Cancellable callback) {
        this.context = context;
        this.channel = channel;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        PluginInvoker2.initPlugins(context, channel, params, callback);
    }
}
