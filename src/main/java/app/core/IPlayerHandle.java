package app.core;

import android.os.RemoteException;

/**
 * PlayerHandle across a binder: asks the other process whether it is playing.
 */
public interface IPlayerHandle {
    boolean isPlaying() throws RemoteException;
}
