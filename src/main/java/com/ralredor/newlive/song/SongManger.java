package com.ralredor.newlive.song;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The song station of the newer screen: the songs of the station played, shown in its container;
 * paused while a menu is up, locked during the HD trial.
 */
public class SongManger {
    public final Activity activity;
    public final FragmentManager fragmentManager;
    public final FrameLayout container;
    public final Object listener;
    public List<String> songs = new ArrayList<>();
    public String channelId;
    public boolean playing;
    public boolean paused;
    public boolean locked;
    public TextView songView;

    public SongManger(Activity activity, FragmentManager fragmentManager, FrameLayout container, Object listener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.listener = listener;
    }

    public void setData(List<String> songs) {
        this.songs = songs == null ? new ArrayList<>() : songs;
        render();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void playSong(String channelId) {
        this.channelId = channelId;
        playing = true;
        paused = false;
        render();
    }

    private void render() {
        if (container == null || !playing) {
            return;
        }
        if (songView == null) {
            songView = new TextView(activity);
            container.addView(songView);
        }
        songView.setText(songs.isEmpty() ? "" : "正在播放：" + TextUtils.join("、", songs));
        container.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    /**
     * The song information the player reported (the songs by name) and its time.
     */
    public void update(java.util.Map<String, ?> info, long time) {
        if (info != null && info.get("songs") instanceof List) {
            List<String> names = new ArrayList<>();
            for (Object name : (List<?>) info.get("songs")) {
                names.add(String.valueOf(name));
            }
            setData(names);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        render();
    }

    public void stop() {
        playing = false;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void reset() {
        stop();
        songs = new ArrayList<>();
        channelId = null;
    }

    public void release() {
        reset();
        if (container != null && songView != null) {
            container.removeView(songView);
        }
        songView = null;
    }
}
