package app.core;

/**
 * Hands a local PlayerHandle on as an IPlayerHandle.
 */
public class PlayerHandleAdapter extends BinderBase {
    public final PlayerHandle local;

    public PlayerHandleAdapter(PlayerHandle local) {
        this.local = local;
    }

    @Override
    public boolean isPlaying() {
        return local.isPlaying();
    }
}
