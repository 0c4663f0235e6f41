package com.ralredor.tvcore.ugc.data.tip;

import android.content.Context;

import com.belviza.tvlive2.utils.ToastUtil;
import com.ralredor.tvcore.R;

import app.core.CustomChannelManager;

/**
 * After the network comes back, tells once that the user-defined channels can be found in the
 * menu, when there are any.
 */
public class UgcTipHelper {
    private static volatile boolean running;
    private final Context context;

    public UgcTipHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        if (CustomChannelManager.getInstance(context).hasCustomChannels()) {
            ToastUtil.show(context, R.string.ugc_channel_tip);
        }
    }
}
