package com.plugin.framework;

import com.belviza.base.util.AppUtils;
import com.ralredor.tvlive2.app.LiveApplication;

/**
 * Facts of the plug-in for its own screens.
 */
public class PluginUtil {

    /** The version name the user sees (of the package the plug-in runs in). */
    public static String getVersionName() {
        return AppUtils.getVersionName(LiveApplication.appContext);
    }
}
