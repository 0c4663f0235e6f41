package com.letv.leso.activity;

import android.app.Activity;
import android.widget.Toast;

import com.letv.leso.R;
import com.letv.leso.view.ToastUtils;

/**
 * Tells the user of a screen that the network was lost, once per loss.
 */
class ActivityHelper {

    private final Activity activity;
    private boolean connected = true;

    ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    void onNetworkChanged(boolean available) {
        if (connected && !available) {
            ToastUtils.makeText(activity, R.string.network_unavailable, Toast.LENGTH_LONG).show();
        }
        connected = available;
    }
}
