// A stand-in for DroidPlugin's PluginManager (com.morgoo.droidplugin.pm): the host that runs
// plug-in apks, which can't be had here. It connects at once when initialised and tells the
// waiting connections so; plug-in components are then started through the context as usual.
package com.morgoo.droidplugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private boolean connected;
    private final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void init(Context context) {
        connected = true;
        ComponentName host = new ComponentName(context, PluginManager.class);
        for (ServiceConnection connection : new ArrayList<ServiceConnection>(connections)) {
            connection.onServiceConnected(host, null);
        }
    }

    public synchronized void addServiceConnection(ServiceConnection connection) {
        connections.add(connection);
        if (connected) {
            connection.onServiceConnected(new ComponentName("com.morgoo.droidplugin", "PluginManager"), null);
        }
    }
}
