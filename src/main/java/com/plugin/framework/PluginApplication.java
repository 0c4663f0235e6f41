package com.plugin.framework;

import android.app.Application;

/**
 * Base of the application class that the plug-in framework hosts.
 */
public class PluginApplication extends Application {
}
