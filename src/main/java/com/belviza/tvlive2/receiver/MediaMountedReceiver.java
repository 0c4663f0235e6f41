/*
 * Reacts to a broadcast whose data URI names a mounted storage path by starting UsbService in the
 * plugin package, passing that path as an extra. The plugin manager must be connected first. When
 * it is not, the receiver initialises it and defers the start to the connection callback;
 * otherwise it starts the service at once. Broadcasts without a data URI do nothing.
 */
package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.morgoo.droidplugin.pm.PluginManager;

public class MediaMountedReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(final Context context, Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            final String path = uri.getPath();
            Log.i("MediaMountedReceiver", "External storage is mounted.");

            // The anonymous callback captures context and path, hence both are final.
            // onServiceDisconnected is empty, so a later disconnect triggers no retry.
            if (!PluginManager.getInstance().isConnected()) {
                PluginManager.getInstance().init(context);
                PluginManager.getInstance().addServiceConnection(new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {

                        startUsbService(context, path);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                });
            } else {
                startUsbService(context, path);
            }
        }

    }

    private void startUsbService(Context context, String path) {
        Intent usbIntent = new Intent();
        usbIntent.setComponent(new ComponentName("com.belviza.tvlive2.plugin.main",
                "com.belviza.tvlive2.ugc.UsbService"));
        usbIntent.putExtra("key_mounted_path", path);
        context.startService(usbIntent);
    }
}
