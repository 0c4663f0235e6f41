package com.plugin.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the services that the plug-in framework hosts; they are started, not bound, unless a
 * subclass returns a binder.
 */
public class PluginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
