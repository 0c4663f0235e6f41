package com.belviza.tvlive2;

import android.content.Context;
import android.os.Bundle;

/**
 * Starts the plug-in on its own, without the plug-in host, the way the host does: prepare runs
 * the activator's onPreLaunch, run its onLaunch.
 */
public class DebugTool {

    private final LiveActivator activator = new LiveActivator();

    public void prepare(Context context, Bundle bundle) {
        activator.onPreLaunch(context, bundle);
    }

    public void run(Context context, Bundle bundle) {
        activator.onLaunch(context, bundle);
    }
}
