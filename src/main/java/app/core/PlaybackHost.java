/*
 * Process-wide holder for the playback activity, its container view and a media type that defaults
 * to "video". The holder is reached through a lazily created static instance.
 */
package app.core;

import android.app.Activity;
import android.view.ViewGroup;

public class PlaybackHost {
    public static PlaybackHost instance;
    /**
     * The constructor prints a message to standard output whenever an instance is created.
     */
    public PlaybackHost() {
        System.out.println("Singleton has loaded");
    }

    public Activity activity;

    public ViewGroup container;

    public String mediaType = "video";

    //双重校验加锁
    public static PlaybackHost getInstance() {
        // The instance is checked once without the lock and again inside it, so only the first
        // caller pays for synchronization.
        if(instance == null){
            synchronized (PlaybackHost.class){
                if(instance == null){
                    instance = new PlaybackHost();
                }
            }
        }
        return instance;
    }
}
