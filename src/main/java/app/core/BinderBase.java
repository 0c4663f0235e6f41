package app.core;

import android.os.Binder;

/**
 * The binder side of an IPlayerHandle: answers whether it is playing.
 */
public abstract class BinderBase extends Binder implements IPlayerHandle {
    @Override
    public abstract boolean isPlaying();
}
