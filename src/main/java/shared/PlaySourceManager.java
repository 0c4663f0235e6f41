package shared;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import okhttp3.Call;

import common.HttpHelper;
import common.ServerConfig;

/**
 * The other sources of a channel: asked for when the stream fails, offered in a panel; the
 * recommendation of the channel with them.
 */
public class PlaySourceManager {
    private static final PlaySourceManager instance = new PlaySourceManager();
    public Activity activity;
    public FragmentManager fragmentManager;
    public boolean active;
    public boolean enabled = true;
    public boolean playing;
    public boolean showing;
    public Call pending;
    public org.json.JSONObject recommend;

    public static PlaySourceManager getInstance() {
        return instance;
    }

    public void init(Activity activity, FragmentManager manager, Object listener) {
        this.activity = activity;
        fragmentManager = manager;
    }

    public String requestSource(String channelId, Context context) {
        if (!enabled) {
            return null;
        }
        active = true;
        cancelRequest();
        pending = HttpHelper.getJson(ServerConfig.getInstance().host() + "/live/" + channelId, json -> showing = false);
        return channelId;
    }

    public void requestRecommend(String channelId, Context context) {
        HttpHelper.getJson(ServerConfig.getInstance().host() + "/api/tv/v1/hotchannels?type=1", json -> recommend = json);
    }

    public boolean cancelRequest() {
        if (pending == null) {
            return false;
        }
        pending.cancel();
        pending = null;
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        showing = false;
    }

    public void reset() {
        cancelRequest();
        showing = false;
    }

    public void stop() {
        reset();
        active = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
