package com.ralredor.tvcore.event;

import androidx.fragment.app.FragmentManager;

/**
 * The event popup shown before playback to users without membership. Event popups come from the
 * marketing service, a plain stand-in here that has none, so no popup is shown.
 */
public class EventManager {
    private static final EventManager instance = new EventManager();
    private boolean showing;

    public static EventManager getInstance() {
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Returns whether a popup was shown; its callback then follows it.
     */
    public boolean show(FragmentManager fragmentManager, EventCallback callback) {
        showing = false;
        return false;
    }

    public interface EventCallback {
        void onDismiss();

        void onShow();
    }
}
