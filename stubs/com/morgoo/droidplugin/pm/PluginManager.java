// A stand-in for DroidPlugin's PluginManager (com.morgoo.droidplugin.pm): the host that runs
// plug-in apks, which can't be had here. It connects at once when initialised and tells the
// waiting connections so; plug-in components are then started through the context as usual.
// Installed plug-ins are the apks handed to installPackage, read with the app's PackageManager.
package com.morgoo.droidplugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private boolean connected;
    private final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();
    private final Map<String, PackageInfo> plugins = new LinkedHashMap<String, PackageInfo>();
    private Context context;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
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

    /** 1 (installed) or -1 when the file is no apk or the host is not initialised. */
    public synchronized int installPackage(String filepath, int flags) {
        PackageInfo info = context == null ? null : context.getPackageManager().getPackageArchiveInfo(filepath, 0);
        if (info == null) {
            return -1;
        }
        if (info.applicationInfo != null) {
            info.applicationInfo.sourceDir = filepath;
            info.applicationInfo.publicSourceDir = filepath;
        }
        plugins.put(info.packageName, info);
        return 1;
    }

    public synchronized List<PackageInfo> getInstalledPackages(int flags) {
        return new ArrayList<PackageInfo>(plugins.values());
    }

    public synchronized boolean isPluginPackage(String packageName) {
        return plugins.containsKey(packageName);
    }
}
