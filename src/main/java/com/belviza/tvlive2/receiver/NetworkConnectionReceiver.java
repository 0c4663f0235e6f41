/*
 * Turns a connectivity broadcast into callbacks. A broadcast with a context and an intent,
 * received after the application context exists, is checked against the current network state. The
 * result is reported to the single listener set through setListener as connected or disconnected,
 * and a connected state also queues a NetworkRestoredTask on the shared TaskExecutor.
 */
package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.NetworkUtils;
import com.ralredor.tvlive2.app.LiveApplication;
import com.belviza.tvlive2.listener.NetworkStateListener;

public class NetworkConnectionReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; a later setListener replaces it, and with none set only the
     * restore task still runs.
     */
    private NetworkStateListener listener;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // If the application has not been created yet, the broadcast is dropped, not queued, so
        // listeners miss that change.
        if (LiveApplication.appContext == null) {
            return;
        }
        boolean isConnected = NetworkUtils.isNetworkConnected(context);
        if (!isConnected) {
            if (listener != null) {
                listener.onNetworkDisconnected();
            }
        } else {
            if (listener != null) {
                listener.onNetworkConnected();
            }
            // This runs whether or not a listener is set, so the restore work follows every
            // connected broadcast that passes the checks above.
            TaskExecutor.getInstance().execute(new NetworkRestoredTask(this, context));
        }
    }
}
