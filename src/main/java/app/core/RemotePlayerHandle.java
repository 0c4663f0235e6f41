package app.core;

import android.os.RemoteException;

/**
 * A PlayerHandle whose player lives in another process.
 */
public class RemotePlayerHandle implements PlayerHandle {
    public final IPlayerHandle service;

    public RemotePlayerHandle(IPlayerHandle service) {
        this.service = service;
    }

    @Override
    public boolean isPlaying() {
        try {
            return service.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
