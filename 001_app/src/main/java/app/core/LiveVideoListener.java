package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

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
        ChannelBlacklist.getInstance(this.activity.getApplicationContext()).refresh();
        LiveChannelManager.instance.updateDelChannel();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        ChannelBlacklist.getInstance(this.activity.getApplicationContext()).reset();
    }

    @Override
    public void onFinish() {
        ChannelBlacklist.getInstance(this.activity.getApplicationContext()).reset();
    }
}
