package com.letv.leso.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.letv.core.utils.NetworkHelper;

/**
 * Tells the screen's helper when the network comes or goes.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    private final LesoBaseActivity activity;

    ConnectivityReceiver(LesoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (activity.helper == null) {
            activity.helper = new ActivityHelper(activity);
        }
        activity.helper.onNetworkChanged(NetworkHelper.isNetworkAvailable(activity));
    }
}
