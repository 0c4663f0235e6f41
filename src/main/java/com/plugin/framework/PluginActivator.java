package com.plugin.framework;

import android.content.Context;
import android.os.Bundle;

/**
 * The entry of a plug-in: the plug-in host calls onPreLaunch once when it loads the plug-in,
 * onLaunch each time the plug-in is opened (the bundle carries the host's extras) and onExit when
 * it unloads it.
 */
public interface PluginActivator {

    void onPreLaunch(Context context, Bundle bundle);

    void onLaunch(Context context, Bundle bundle);

    void onExit();
}
