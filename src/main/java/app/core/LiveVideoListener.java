package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * The live screen's login callback: on a login the favourites and the deleted channels follow the
 * user (the deleted-channel store is ChannelManager: its refresh is uploadDeletions, its reset
 * clearCache).
 */
public class LiveVideoListener implements TaskCallback {
    public final LiveVideoActivity activity;

    public LiveVideoListener(LiveVideoActivity liveVideoActivity) {
        this.activity = liveVideoActivity;
    }

    @Override
    public void onProgress(int userId) {
        LoginManager loginManager = LoginManager.instance;
        loginManager.loginInProgress = true;
        loginManager.loginMode = userId;
        FavoriteManager.instance.reload();
        ChannelManager.getInstance(this.activity.getApplicationContext()).uploadDeletions();
        LiveChannelManager.instance.updateDelChannel();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        ChannelManager.getInstance(this.activity.getApplicationContext()).clearCache();
    }

    @Override
    public void onFinish() {
        ChannelManager.getInstance(this.activity.getApplicationContext()).clearCache();
    }
}
