package app.core;

import android.os.RemoteException;

/**
 * Boolean adapter: delegates the call through a {@link PlayerHandle} proxy and returns {@code false}
 * if the remote call fails.
 */
public final class RemoteBooleanStub extends BinderBase {

    public final PlayerHandle player;

    public RemoteBooleanStub(PlayerHandle player) {
        this.player = player;
    }

    @Override
    public boolean isPlaying() {
        // Assumes the handle is a RemotePlayerHandle; any other PlayerHandle throws
        // ClassCastException here.
        RemotePlayerHandle handle = (RemotePlayerHandle) this.player;
        try {
            return handle.service.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed binder call reads as not playing.
            return false;
        }
    }
}
