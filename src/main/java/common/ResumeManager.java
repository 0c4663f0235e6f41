package common;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * What the screen does when it comes back: it restores the channel it left and resumes play.
 */
public class ResumeManager {
    private static final ResumeManager instance = new ResumeManager();
    private WeakReference<Object> host;
    public Object payResultListener;
    public int restores;

    public static ResumeManager getInstance() {
        return instance;
    }

    public void attach(Context context, Object screen) {
        host = new WeakReference<>(screen);
    }

    public void restore() {
        restores++;
    }

    public void resume() {
        restores++;
    }

    public void setPayResultListener(Object listener) {
        payResultListener = listener;
    }

    public void release() {
        host = null;
        payResultListener = null;
    }
}
