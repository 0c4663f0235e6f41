/*
 * Implements ServiceConnection with callbacks that do nothing, for binding where connect and
 * disconnect events are ignored.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class EmptyServiceConnection implements ServiceConnection {
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
