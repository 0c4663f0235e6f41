package com.plugin.framework;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that the plug-in framework hosts; the app's own screens run it directly.
 */
public class PluginActivity extends FragmentActivity {
}
