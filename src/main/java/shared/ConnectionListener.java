package shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the device's network and tells its callback when it comes or goes.
 */
public class ConnectionListener extends BroadcastReceiver {
    public final Context context;
    public final ConnectionCallback callback;
    public boolean connected;
    public boolean registered;

    public ConnectionListener(Context context) {
        this.context = context.getApplicationContext();
        this.callback = context instanceof ConnectionCallback ? (ConnectionCallback) context : null;
        this.connected = readConnected();
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    public boolean isConnected() {
        return connected;
    }

    private boolean readConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        boolean now = readConnected();
        if (now != connected) {
            connected = now;
            if (callback != null) {
                callback.onConnectionChanged(now);
            }
        }
    }

    public interface ConnectionCallback {
        default void onConnectionChanged(boolean connected) {
        }
    }
}
