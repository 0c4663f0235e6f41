package com.ralredor.tvcore.ugc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.ChannelSource;
import app.core.CustomChannelManager;
import app.core.Logger2;

/**
 * When a USB drive is mounted, imports the user's channel files (channel.txt, tv.txt) from its
 * root and adds them to the channels already imported.
 */
public class UsbReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) || data == null || data.getPath() == null) {
            return;
        }
        Logger2.info("UsbReceiver", "mounted: " + data.getPath());
        CustomChannelManager manager = CustomChannelManager.getInstance(context.getApplicationContext());
        manager.channelLoader = new ChannelSource(context, data.getPath());
        manager.runLoadTask(0);
    }
}
