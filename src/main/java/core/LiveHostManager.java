package core;

import android.app.Activity;
import android.app.Application;

import com.ralredor.tvcore.player.LiveHost;

import shared.AppLogger;

/**
 * Sets the player host up: the host class is loaded and the player type it runs is reported.
 */
public class LiveHostManager {
    public static Activity activity;
    public static Application application;

    public static void setActivity(Activity top) {
        activity = top;
    }

    public static void init(Application app, String hostClass, PlayerTypeListener listener) {
        application = app;
        try {
            Class.forName(hostClass);
        } catch (ClassNotFoundException e) {
            AppLogger.error("LiveHostManager", hostClass, e);
            return;
        }
        if (listener != null) {
            listener.onPlayerType(getPlayerType());
        }
    }

    public static int getPlayerType() {
        return LiveHost.playControl == null ? 0 : LiveHost.playControl.playerType;
    }

    public interface PlayerTypeListener {
        void onPlayerType(int type);
    }
}
